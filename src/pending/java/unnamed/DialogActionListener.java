/*
 * Dialog click listener that passes its stored values on to yy.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Date;

public class DialogActionListener implements DialogInterface.OnClickListener {

	public final yy owner;
	public final String label;
	public final fy.b mode;
	public final String reference;
	public final Date startDate;
	public final Date endDate;

	/**
	 * All six values are fixed here, so every click sends the same label, mode, reference and
	 * dates.
	 */
	public DialogActionListener(yy confirmation, String label, fy.b mode, String reference, Date startDate, Date endDate) {
		this.owner = confirmation;
		this.label = label;
		this.mode = mode;
		this.reference = reference;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ignores which button was pressed and runs the same static call for each.
		yy.a(owner, label, mode, reference, startDate, endDate);
	}

}
