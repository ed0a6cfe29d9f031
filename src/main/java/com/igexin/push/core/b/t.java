/*
 * Task whose a() passes g.y under code 2 through access$2500. It then passes g.q_2 as text under
 * code 1 and g.r under code 20 through access$2800, both converted by access$3600, and finally
 * calls the owner's f().
 */
package com.igexin.push.core.b;

class t extends com.igexin.push.b.d {
    final f a;

    t(f owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        f current = f.a();
        f.access$2500(current, c_3, 2, com.igexin.push.core.g.y);
        f.access$2800(current, c_3, 1, f.access$3600(this.a, String.valueOf(com.igexin.push.core.g.q_2)));
        f.access$2800(current, c_3, 20, f.access$3600(this.a, com.igexin.push.core.g.r));
        this.a.f();
    }
}
