/*
 * Parses a payment result string once, in the constructor, into resultStatus, result and memo
 * strings.
 */
package com.syvezo.wall.alipay;

/**
 * 支付宝返回的结果串，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取 key={...} 花括号里的内容，没有该项时为 null
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// The value ends at the first "};" after its start; the last entry has no ";" and falls
		// back to the final "}". In resultStatus={9000};memo={} this gives 9000 and an empty memo.
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		// If "}" occurs only before the value or nowhere, as in result={abc, end is below start
		// and null is returned.
		return end < start ? null : content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
