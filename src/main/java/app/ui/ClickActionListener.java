/*
 * Serves three click behaviours, chosen by the kind each constructor sets. Kind 0 works like the
 * android:onClick attribute: on the first click it finds a public method with the given name and
 * one View parameter on the view's context or one of its base contexts, caches it with that
 * context, and invokes it on every click. Kinds 1 and 2 both give tap feedback, animate the view,
 * open a link and log an analytics event. They read their activity, context, link and label from
 * fields whose meaning differs per constructor.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.stoicism.activities.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import utils.AppUtils;

public final class ClickActionListener implements android.view.View.OnClickListener{
    public final int kind;
    public final Object source;
    public final java.lang.String name;
    /**
     * Kind 0: the cached method; kind 1: the main screen; kind 2: the analytics instance.
     */
    public Object resolved;
    /**
     * Kind 0: the context the method was found on; kind 1: the context; kind 2: the label.
     */
    public Object receiver;
    public ClickActionListener(android.view.View view, java.lang.String name){
        super();
        this.kind = 0;
        this.source = view;
        this.name = name;
    }
    public ClickActionListener(Activity activity, java.lang.String link, FirebaseAnalytics analytics, java.lang.String label){
        super();
        this.kind = 2;
        this.source = activity;
        this.name = link;
        this.resolved = analytics;
        this.receiver = label;
    }
    public ClickActionListener(MainActivity activity, Context context, java.lang.String link, java.lang.String label){
        super();
        this.kind = 1;
        this.resolved = activity;
        this.receiver = context;
        this.name = link;
        this.source = label;
    }
    @Override
    public final void onClick(android.view.View view){
        switch (this.kind) {
            case 0: {
            android.view.View owner = (android.view.View) this.source;
            // The search runs only until a method is cached, so later clicks skip it.
            if (this.resolved == null) {
                Context context = owner.getContext();
                while(context != null){
                Method method = null;
                try {
                    // Restricted contexts are skipped. getMethod finds only public methods,
                    // inherited ones included, and throws when none matches, which moves the
                    // search on to the base context.
                    if (!context.isRestricted()) {
                        method = context.getClass().getMethod(this.name, new Class[] { View.class } );
                        if (method != null) {
                            this.resolved = method;
                            this.receiver = context;
                            break;
                        }
                    }
                    }
                    catch (NoSuchMethodException none) {
                    }
                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                } else  {
                    // Can't search up the hierarchy, null out so we fail below.
                    context = null;
                }
                }
                // Reached when the chain ends without a match; the message names the view's id
                // entry when it has one.
                if (this.resolved == null) {
                    int id = owner.getId();
                    String idText;
                    if (id == View.NO_ID) {
                        idText = "";
                    } else {
                        idText = " with id '" + owner.getContext().getResources().getResourceEntryName(id) + "'";
                    }
                    throw new IllegalStateException("Could not find method " + this.name + "(View) in a parent or ancestor Context for android:onClick "
                        + "attribute defined on view " + owner.getClass() + idText);
                }
            }
            // Failures are wrapped in IllegalStateException. An exception thrown by the called
            // method arrives as the cause, through the InvocationTargetException case.
            try {
                ((Method) this.resolved).invoke((Context) this.receiver, new Object[] { view } );
                return;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not execute method for android:onClick", e);
            }
            }
            case 1: {
                Context context = (Context) this.receiver;
                AppUtils.onTap(context);
                AppUtils.animateClick(context, view);
                AppUtils.openLink(context, this.name);
                MainActivity activity = (MainActivity) this.resolved;
                // Kind 1 takes its label from source and logs under the main screen's analytics
                // and screen name.
                AppUtils.logEvent(activity.firebaseAnalytics, activity.analyticsScreenName, "MORE_APPS_TILE_BANNER", "TAP - " + this.source);
                return;
            }
            default: {
                Activity activity = (Activity) this.source;
                AppUtils.onTap(activity);
                AppUtils.animateClick(activity, view);
                AppUtils.openLink(activity, this.name);
                String label = "TAP - " + this.receiver;
                // Kind 2 logs with a fixed screen name and LEADERBOARD_BANNER, labelled "TAP - "
                // plus the label passed in.
                AppUtils.logEvent((FirebaseAnalytics) this.resolved, "AdsManager", "LEADERBOARD_BANNER", label);
                return;
            }
        }
    }
}
