/*
 * Holds small shared helpers: a timestamp formatter, a getter and setter for the employee email
 * kept in private SharedPreferences, and HTTP GET requests run off the main thread as AsyncTasks.
 * httpGet does the blocking request and GetTask wraps it. StatusUpdate builds its own address from
 * UrlManager.STATUS and values on MainActivity.helper, sends it in the background and shows a
 * toast on failure.
 */
package nl.caltador.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Calendar;

import nl.caltador.activities.MainActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Helper {
    /**
     * Name of the SharedPreferences file, with employeeEmail as the key inside it. Both are
     * non-final public statics, so reassigning one changes where every later call reads and
     * writes.
     */
    public static String UHSHARED = "UHSHARED";
    public static String employeeEmail = "employeeEmail";

    /**
     * Builds "dd-MM-yyyy HH:mm" from one Calendar in the default zone, zero-padding day, month,
     * hour and minute below 10. Calendar.MONTH starts at 0, hence the +1. For example, day 5,
     * MONTH 2, hour 9 and minute 7 give "05-03-<year> 09:07". The year is not padded.
     */
    public static String getDateTimeFormatted() {
        String workDate = "";
        String workTime = "";
        Calendar workdatecalendar = Calendar
                .getInstance();
        if (workdatecalendar.get(Calendar.DAY_OF_MONTH) < 10) {
            workDate += "0"
                    + workdatecalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            workDate += workdatecalendar.get(Calendar.DAY_OF_MONTH);
        }
        workDate += "-";
        if (workdatecalendar.get(Calendar.MONTH) + 1 < 10) {
            workDate += "0" + (workdatecalendar.get(Calendar.MONTH)+1);
        } else {
            workDate += (workdatecalendar.get(Calendar.MONTH)+1);
        }
        workDate += "-"
                + workdatecalendar.get(Calendar.YEAR);
        if (workdatecalendar.get(Calendar.HOUR_OF_DAY) < 10) {
            workTime += "0"
                    + workdatecalendar.get(Calendar.HOUR_OF_DAY);
        } else {
            workTime += workdatecalendar.get(Calendar.HOUR_OF_DAY);
        }
        workTime += ":";
        if (workdatecalendar.get(Calendar.MINUTE) < 10) {
            workTime += "0" + workdatecalendar.get(Calendar.MINUTE);
        } else {
            workTime += workdatecalendar.get(Calendar.MINUTE);
        }
        return workDate + " " + workTime;
    }

    /**
     * Acts as both setter and getter. A non-null email is written with commit, which blocks until
     * it is stored, and then read back; null only reads. Returns "" if nothing was ever stored.
     */
    public static String employeeEmail(Context context, String email) {
        final SharedPreferences prefs = context.getSharedPreferences(
                UHSHARED, Context.MODE_PRIVATE);
        if (email != null) {
            prefs.edit().putString(employeeEmail, email).commit();
        }
        String to_return = prefs.getString(employeeEmail, "");

        return to_return;
    }

    /**
     * Sends a GET to the given address, built as StatusUpdate builds its address, and returns the
     * body. Throws on any network or address failure.
     */
    public static String httpGet(String urlString) throws Exception {
        URL url = new URL(urlString);
        // The seven-argument URI constructor quotes characters that are illegal in their
        // component; for example, a space in the query becomes %20, which HttpGet's String
        // constructor would reject.
        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
        return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(uri)).getEntity());
    }

    /**
     * Sends a GET to params[0] in the background; the answer is not used.
     */
    public static class GetTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // A missing params[0] also throws inside the try, so it too yields "false".
                return httpGet(params[0]);
            } catch (Exception e) {
                return "false";
            }
        }
    }

    /**
     * Sends a worksheet status to the server in the background. The result is "true" when the
     * request and the full read of the body finished without an exception, otherwise "false", and
     * then the user is told. The body itself is not used.
     */
    public static class StatusUpdate extends AsyncTask<String, Void, String>
    {
        Context context;
        String status;
        String worksheet_id;

        public StatusUpdate(Context context,String status,String worksheet_id)
        {
            this.context = context;
            this.status = status;
            this.worksheet_id = worksheet_id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // Built outside the try, so an exception here, such as MainActivity.helper not being
            // set yet, propagates instead of becoming "false". status and worksheet_id are
            // appended without encoding.
            String urlString = UrlManager.STATUS + MainActivity.helper.getUDID() + "&CUID=" +MainActivity.helper.getBedrijfsID()+ "&STATUS=" + status+"&WID="+worksheet_id;

            InputStream inputStream = null;

            try {
                URL url = new URL(urlString);
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                HttpGet httpget = new HttpGet(uri);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }


            } catch (Exception e) {

                return "false";
            } finally {
                // Runs on both success and failure. A close error is swallowed so that shutdown
                // still releases the client's connections.
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception squish) {
                }
                httpclient.getConnectionManager().shutdown();
            }
            return "true";
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
        /**
         * Runs on the UI thread, which Toast requires. The context is held for the whole task and
         * must still be usable at this point.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result.equals("false")) {
                Toast.makeText(context, "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
