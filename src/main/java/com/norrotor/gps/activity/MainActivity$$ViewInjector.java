/*
 * Binds MainActivity's four text views for longitude, latitude, altitude and time, and its send
 * button. Clicks on the send, contact and location views go to the activity's single
 * onViewClicked, which switches on the view id. reset clears the five fields but leaves the
 * listeners in place.
 */
package com.norrotor.gps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrotor.gps.R;

public class MainActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source)
    {
        target.tvLng = ((TextView)finder.findRequiredView(source, R.id.longitude, "field 'tvLng'"));
        target.tvLat = ((TextView)finder.findRequiredView(source, R.id.latitude, "field 'tvLat'"));
        target.tvAlt = ((TextView)finder.findRequiredView(source, R.id.altitude, "field 'tvAlt'"));
        target.tvTime = ((TextView)finder.findRequiredView(source, R.id.get_time, "field 'tvTime'"));
        // The send view is looked up once and used both as the sendBtn field and as a click
        // source, so its description names both bindings.
        View sendView = finder.findRequiredView(source, R.id.tv_send, "field 'sendBtn' and method 'onViewClicked'");
        target.sendBtn = ((TextView)sendView);
        sendView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onViewClicked(view);
            }
        });

        // The contact and location views get listeners only; no field keeps a reference to them.
        finder.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onViewClicked(view);
            }
        });

        finder.findRequiredView(source, R.id.tv_location, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onViewClicked(view);
            }
        });

    }

    public static void reset(MainActivity target)
    {
        target.tvLng = null;
        target.tvLat = null;
        target.tvAlt = null;
        target.tvTime = null;
        target.sendBtn = null;
    }
}
