/*
 * Task whose a() sends g.w, encrypted by EncryptUtils.getBytesEncrypted, under code 19 through
 * f.access$2800.
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class u_2 extends com.igexin.push.b.d {
    final f a;

    u_2(f owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        f.access$2800(f.a(), c_3, 19, EncryptUtils.getBytesEncrypted(com.igexin.push.core.g.w.getBytes()));
    }
}
