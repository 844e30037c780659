// Stand-in for an outside bean module's verification card entry (a list element of UserVerifyCardResult; the code
// reads none of its fields).
package com.common.api.data.bean;

public class VerifyCardBean {
}
