package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.MakeAppointmentActivity;

/**
 * Opens the reservation of fixed-time products (EntryNavigator has the member signed in first).
 */
public class RegularReservationEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isFromH5, Bundle bundle) {
        Intent intent = new Intent(context, MakeAppointmentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
