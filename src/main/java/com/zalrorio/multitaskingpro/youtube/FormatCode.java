package com.zalrorio.multitaskingpro.youtube;

/**
 * A stream format (itag). Two formats are equal when their codes are.
 */
public class FormatCode {
	private final int code;

	public FormatCode(int code) {
		this.code = code;
	}

	/** One fmt_list entry such as 18/640x360/9/0/115: the code comes before the first '/'. */
	public FormatCode(String fmtListEntry) {
		this(Integer.parseInt(fmtListEntry.split("/")[0]));
	}

	public int getCode() {
		return code;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FormatCode && ((FormatCode) other).code == code;
	}

	@Override
	public int hashCode() {
		return code;
	}
}
