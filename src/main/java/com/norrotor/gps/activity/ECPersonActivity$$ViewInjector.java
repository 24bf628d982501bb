/*
 * Binds ECPersonActivity's views. inject looks up the two required edit fields by id and assigns
 * them to the activity. It also routes clicks on the back and save views to the activity's single
 * onViewClicked, which switches on the view id. reset clears the two field references afterwards.
 */
package com.norrotor.gps.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norrotor.gps.R;

public class ECPersonActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ECPersonActivity target, Object source)
    {
        // The description string names the binding; findRequiredView fails here if the layout
        // lacks that id.
        target.mobileEdt = ((EditText)finder.findRequiredView(source, R.id.mobile, "field 'mobileEdt'"));
        target.messageEdt = ((EditText)finder.findRequiredView(source, R.id.edt_message, "field 'messageEdt'"));
        finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        finder.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay attached to their views.
     */
    public static void reset(ECPersonActivity target)
    {
        target.mobileEdt = null;
        target.messageEdt = null;
    }
}
