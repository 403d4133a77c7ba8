// Stand-in for the SSH library's AES192Ctr cipher component: a marker class the adapter loads by name only.
// The cipher itself comes from Apache SSHD (BuiltinCiphers), chosen by the name it is registered under.
package com.maverick.ssh.components.jce;

public final class AES192Ctr {
}
