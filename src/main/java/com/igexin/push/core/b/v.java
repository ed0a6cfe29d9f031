/*
 * Task whose a() sends g.q_2 as EncryptUtils-encrypted text under code 1 and g.r, converted by
 * access$3600, under code 20, then calls e.a().
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class v extends com.igexin.push.b.d {
    final f a;

    v(f owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        f.access$2800(f.a(), c_3, 1,
                EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.g.q_2).getBytes()));
        f.access$2800(f.a(), c_3, 20, f.access$3600(this.a, com.igexin.push.core.g.r));
        com.igexin.push.util.e.a();
    }
}
