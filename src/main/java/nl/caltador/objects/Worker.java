/*
 * Holds the device id and the employee's name and number under the JSON keys given by
 * @SerializedName.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

/**
 * The employee using this device, stored in the settings.
 */
public class Worker {

	/**
	 * Has a setter but no getter, so the value leaves the object only through serialisation such
	 * as Gson's.
	 */
	@SerializedName("deviceid")
	private String deviceid;

	@SerializedName("EmployeeName")
	private String employeeName;

	@SerializedName("EmployeeLastname")
	private String employeeLastname;

	@SerializedName("EmployeeNr")
	private String employeeNr;

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeLastname() {
		return employeeLastname;
	}

	public void setEmployeeLastname(String employeeLastname) {
		this.employeeLastname = employeeLastname;
	}

	public String getEmployeeNr() {
		return employeeNr;
	}

	public void setEmployeeNr(String employeeNr) {
		this.employeeNr = employeeNr;
	}
}
