/*
 * Pulls the resultStatus value out of an Alipay result string; call parse() before
 * getResultStatus(). The non-greedy match stops at the first closing brace, and a null or
 * unmatched string leaves the status null.
 */
package com.raldevio.rental.ui.openapi.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Alipay's synchronous result: resultStatus={9000};memo={..};result={..}. */
public class PayResult {
    private final String raw;
    private String resultStatus;

    public PayResult(String raw) {
        this.raw = raw;
    }

    public PayResult parse() {
        Matcher m = Pattern.compile("resultStatus=\\{(.*?)\\}").matcher(raw == null ? "" : raw);
        resultStatus = m.find() ? m.group(1) : null;
        return this;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
