// Stand-in for aSmack's Apache Harmony SASL exception, which no served artifact has: only what the
// library catches. Like javax.security.sasl.SaslException, it is an IOException.
package org.apache.harmony.javax.security.sasl;

import java.io.IOException;

public class SaslException extends IOException {

    public SaslException(String detail) {
        super(detail);
    }
}
