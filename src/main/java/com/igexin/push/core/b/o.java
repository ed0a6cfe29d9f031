/*
 * Task whose a() sends code 23 with this.a, converted by f.access$3600, through f.access$2800.
 */
package com.igexin.push.core.b;

class o extends com.igexin.push.b.d {
    final f b;
    final String a;

    o(f owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        f.access$2800(f.a(), c_3, 23, f.access$3600(this.b, this.a));
    }
}
