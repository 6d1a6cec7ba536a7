/*
 * Shows a terms-of-use dialog on first launch and otherwise goes straight to the map screen. A
 * boolean in the default shared preferences records whether the terms are still pending. Accept
 * clears that flag, opens MapViewer and finishes this activity. Decline sets the flag again and
 * finishes without opening the map, so the dialog returns on the next launch. When
 * MapViewer.GLOBAL_OTO is false, a short image toast appears just before MapViewer starts, on
 * either path.
 */
package com.fenronor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class StartActivity extends Activity {

    /**
     * Set just before each MapViewer launch, in the Accept handler or in the else branch of
     * onCreate; until then it is null.
     */
    public Intent mapViewerIntent;

    /**
     * Preference key for the pending-terms flag. A missing key reads as true, so a fresh install
     * counts as a first run.
     */
    public static final String PREF_BOOL_FIRST_RUN = "PrefBoolFirstRun";
    private SharedPreferences mPreferences;

    /**
     * Dialog body, shown only while the first-run flag is true.
     */
    public static final String TERMS_OF_USE = "By clicking on \"Accept\" you confirm that: \n\n"
        + "1.\tYou have read and agreed to Our terms of use further detailed at www.company.example (\"Terms of Use\"), "
        + "privacy policy further detailed at www.company.example (\"Privacy Policy\"), and copyright policy "
        + "further detailed at www. company.example (\"Copyright Policy\"). The use of this application - OTO (\"Application\")- "
        + "is subject to Your agreement to the terms of the aforementioned Terms of Use, "
        + "Privacy Policy, and "
        + "Copyright Policy (collectively, the \"Agreements\"), and indicates Your consent "
        + "to such terms. This summary does not replace any of the Agreements, and is intended for Your convenience only.\n\n"
        + "2.\tYour use of the Application is at Your sole risk. "
        + "Location and other data may not be accurate. \n\n"
        + "3.\tYou agree to use the Application solely in accordance with any applicable "
        + "law, including all laws and regulations governing transportation. \n\n"
        + "4.\tWe have neither control over nor responsibility for the online connection "
        + "required to use the Application in any way nor control over or responsibility "
        + "for any disruption, failure or breakdown of such online connection. \n\n"
        + "5.\tThe Application is distributed without any warranty, and only in the hope "
        + "it will be useful. For more details see the Terms of Use. \n\n"
        + "6.\tYou hereby confirm that You own all exclusive rights to any data and/or "
        + "information and/or content which you provide to Us through the Application "
        + "(collectively, the \"Content\"), and may license such rights to Us. You keep "
        + "all title and rights to the Content, but You grant Us a worldwide, free, non-exclusive,"
        + " irrevocable, transferrable and perpetual license to use, copy, distribute, create "
        + "derivate works of, publicly display, publicly perform, sub-license and exploit in any other manner the Content. "
        + "Subject to the aforementioned, We and Our licensors keep all title and rights to the "
        + "Application's database, which You may use for non-commercial and private purposes only. \n\n"
        + "7.\tNeither We nor any of Our shareholders, directors, employees, advisors, service providers "
        + "(including anyone on behalf of any of them) shall be liable to You and/or to any third party for "
        + "any reason whatsoever, as a result of usage of the Application. You hereby irrevocably release all "
        + "of the above from any liability of any kind, for any consequences arising out of any use of the Application, "
        + "including without limitation for any loss of profit, "
        + "damage to reputation, fee, expense, and any kind of damage (whether direct or indirect and/or financial or non-financial).\n";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default shared preferences keep their values across launches, so the flag written by
        // either button decides which branch the next onCreate takes.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the key has never been written.
        boolean firstRun = mPreferences.getBoolean(PREF_BOOL_FIRST_RUN, true);
        if (firstRun) {
            // setButton and setButton2 below are the older AlertDialog calls that attach the first
            // and second buttons.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();

            alertDialog.setTitle("Terms of use");

            alertDialog.setMessage(TERMS_OF_USE);

            alertDialog.setButton("Accept", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (!MapViewer.GLOBAL_OTO)
                        showToast();

                    // commit() writes synchronously, so the flag is stored before MapViewer
                    // starts. Every later launch then takes the else branch.
                    mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, false).commit();

                    mapViewerIntent = new Intent(StartActivity.this, MapViewer.class);
                    // If a MapViewer instance already exists in the task, it is brought to the
                    // front rather than created again.
                    mapViewerIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mapViewerIntent);

                    // Removes this activity so that Back from the map does not return to the
                    // dialog.
                    finish();
                }
            });

            alertDialog.setButton2("Decline", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Keeps the flag true, so the next launch shows the terms again. finish()
                    // closes this activity without opening the map.
                    mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, true).commit();
                    finish();
                }
            });

            alertDialog.show();

        } else {
            // Same launch sequence as the Accept handler, without touching the preference.
            if (!MapViewer.GLOBAL_OTO)
                showToast();

            mapViewerIntent = new Intent(StartActivity.this, MapViewer.class);
            mapViewerIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mapViewerIntent);

            finish();
        }
    }

    /**
     * Builds a text-free toast whose only content is one image inside a horizontal LinearLayout,
     * shown for Toast.LENGTH_SHORT.
     */
    private void showToast() {
        Toast ImageToast = new Toast(this);
        LinearLayout toastLayout = new LinearLayout(this);
        toastLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.hanita_splash_image_256x256);
        toastLayout.addView(image);
        ImageToast.setView(toastLayout);
        ImageToast.setDuration(Toast.LENGTH_SHORT);
        ImageToast.show();
    }

}
