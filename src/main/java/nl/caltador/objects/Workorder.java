/*
 * Holds a single WorksheetPost in its workorder field, with a plain getter and setter.
 */
package nl.caltador.objects;

public class Workorder {
	private WorksheetPost workorder;

	public WorksheetPost getWorkorder() {
		return workorder;
	}

	public void setWorkorder(WorksheetPost workorder) {
		this.workorder = workorder;
	}
}
