/*
 * Carries a true/false outcome and a text between processes. writeToParcel and CREATOR must keep
 * the same field order: status as an int, then message.
 */
package com.almevel.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Outcome of a remote call: its status and a message, carried across the binder. */
public class Result implements Parcelable {

	public boolean status;
	public String message;

	public Result() {
		this(false, "");
	}

	public Result(boolean status, String message) {
		this.status = status;
		this.message = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written as 1 or 0, and the reader counts only 1 as true.
		out.writeInt(status ? 1 : 0);
		out.writeString(message);
	}

	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
		public Result createFromParcel(Parcel in) {
			return new Result(in.readInt() == 1, in.readString());
		}

		public Result[] newArray(int size) {
			return new Result[size];
		}
	};
}
