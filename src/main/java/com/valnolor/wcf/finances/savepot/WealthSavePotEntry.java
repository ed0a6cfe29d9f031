/*
 * Launch hook that opens the savings-pot detail screen, tagging the intent with this class name
 * and then copying in the bundle's extras, which can replace that tag.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.WealthEntry;

public class WealthSavePotEntry extends WealthEntry {
    @Override
    public void entry(Context context, Bundle bundle){
        Intent intent = new Intent(context, WealthSavePotDetailActivity.class);
        intent.putExtra("tag", WealthSavePotEntry.class.getName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
