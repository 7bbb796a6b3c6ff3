/*
 * Holds one material line: code, description, quantity, unit price, total, unit and VAT
 * percentage, plus preformatted text for the three amounts. The SerializedName annotations fix the
 * JSON keys Gson reads and writes. The constructor and updateTotaal both set totaal to aantal
 * times prijsstuk and format the amounts with two decimals and Dutch symbols. The setters only
 * store a value, so after setAantal or setPrijsstuk the caller must call updateTotaal before
 * reading totaal or any formatted string.
 */
package nl.caltador.adapters;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MaterialListItem {
    @SerializedName("code")
    private String code;
    @SerializedName("omschrijving")
    private String omschrijving;
    @SerializedName("aantal")
    private double aantal;
    @SerializedName("prijsstuk")
    private double prijsstuk;
    @SerializedName("totaal")
    private double totaal;
    @SerializedName("unit")
    private String unit;
    @SerializedName("formatted_aantal")
    private String formatted_aantal;
    @SerializedName("formatted_prijs")
    private String formatted_prijs;
    @SerializedName("formatted_totaal")
    private String formatted_totaal;
    /**
     * Stored as given; it plays no part in totaal.
     */
    @SerializedName("VATPercentage")
    private double VATPercentage;

    public MaterialListItem(String co, String om, double aan, double pr, String un, double VAT) {
        code = co;
        omschrijving = om;
        aantal = aan;
        prijsstuk = pr;
        totaal = aantal * prijsstuk;
        unit = un;

        // "#0.00" with nl-NL symbols always gives two decimals, a comma separator and no grouping:
        // 3 × 12.5 gives totaal 37.5 and formatted_totaal "37,50".
        DecimalFormat decimal = new DecimalFormat("#0.00", new DecimalFormatSymbols(new Locale("nl", "NL")));

        formatted_aantal = decimal.format(aan);
        formatted_prijs = decimal.format(pr);
        formatted_totaal = decimal.format((aantal * prijsstuk));

        VATPercentage = VAT;
    }

    /**
     * Recomputes the total from the current quantity and price and reformats all three strings. It
     * replaces any value stored with setTotaal or the formatted setters.
     */
    public void updateTotaal() {
        totaal = aantal * prijsstuk;

        DecimalFormat decimal = new DecimalFormat("#0.00", new DecimalFormatSymbols(new Locale("nl", "NL")));

        formatted_aantal = decimal.format(aantal);
        formatted_prijs = decimal.format(prijsstuk);
        formatted_totaal = decimal.format((totaal));
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOmschrijving() {
        return omschrijving;
    }

    public void setOmschrijving(String omschrijving) {
        this.omschrijving = omschrijving;
    }

    public double getAantal() {
        return aantal;
    }

    public void setAantal(double aantal) {
        this.aantal = aantal;
    }

    public double getPrijsstuk() {
        return prijsstuk;
    }

    public void setPrijsstuk(double prijsstuk) {
        this.prijsstuk = prijsstuk;
    }

    public double getTotaal() {
        return totaal;
    }

    /**
     * Changes only the number; formatted_totaal keeps its old text until updateTotaal runs, which
     * then replaces this value with aantal × prijsstuk.
     */
    public void setTotaal(double totaal) {
        this.totaal = totaal;
    }

    public String getFormatted_aantal() {
        return formatted_aantal;
    }

    public void setFormatted_aantal(String formatted_aantal) {
        this.formatted_aantal = formatted_aantal;
    }

    public String getFormatted_prijs() {
        return formatted_prijs;
    }

    public void setFormatted_prijs(String formatted_prijs) {
        this.formatted_prijs = formatted_prijs;
    }

    public String getFormatted_totaal() {
        return formatted_totaal;
    }

    public void setFormatted_totaal(String formatted_totaal) {
        this.formatted_totaal = formatted_totaal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getVATPercentage() {
        return VATPercentage;
    }

    public void setVATPercentage(double vATPercentage) {
        VATPercentage = vATPercentage;
    }
}
