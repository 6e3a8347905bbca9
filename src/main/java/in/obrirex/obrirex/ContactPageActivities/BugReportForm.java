/*
 * Collects a bug report (name, email address and message), checks each field, and when a network
 * connection is present passes the report with device details to BugformSendmail. onCreate sets
 * everything up: the status bar colour for the running API level, the toolbar, a picker dialog
 * that writes the chosen app area into the message box, the send button's checks, and a swipe
 * listener. The send button runs isValidEmail and isNetworkAvailable before sendEmail, which reads
 * the same three EditTexts again. dispatchTouchEvent needs the swipe listener that onCreate
 * creates, and the options menu leads to settings, the store page, feedback and home.
 */
package in.obrirex.obrirex.ContactPageActivities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.obrirex.obrirex.MainActivity;
import in.obrirex.obrirex.OnSwipeTouchListener;
import in.obrirex.obrirex.R;
import in.obrirex.obrirex.SettingPageActivities.SettingsPrefActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BugReportForm extends AppCompatActivity {

    /**
     * These three fields are read twice, once by the send handler's checks and again by sendEmail
     * when it builds the report.
     */
    private EditText bug_your_name, bug_your_email,bug_your_message;
    CoordinatorLayout coordinatorLayoutBugReport;
    Button bug_sendbutton;
    ImageButton etv_button;
    /**
     * Rebuilt on every picker click, and the dialog's item listener indexes into it with the
     * chosen position.
     */
    String[] listItems;
    Toolbar toolbar;
    /**
     * Assigned only inside sendEmail, just before the subject is read from it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file that sendEmail reads the mail subject from.
     */
    public static final String MyPREFERENCES="MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bugreport_form);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
       //Suppressing aka hiding the softkeyboard until a user action such as on click of a button is performed

        statusBarColor();

        // On API 21 and above the window colours the status bar itself, so statusBarColor's tint
        // manager is used only below that level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The window draws the system bar backgrounds only when this flag is set, and the
            // translucent flag is cleared so the solid colour shows through.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bugformStatusBar));
        }

        // The Snackbar for the no-network case is anchored to this layout.
        coordinatorLayoutBugReport=(CoordinatorLayout)findViewById(R.id.coordinatorLayoutBugReport);

        //toolbar declaration
        toolbar = (Toolbar) findViewById(R.id.toolbar_bugform);
        setSupportActionBar(toolbar);
        // The up arrow this enables arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" Bug Report");


        //initializing edittext names
        bug_your_name=(EditText)findViewById(R.id.bug_your_name);
        bug_your_email=(EditText)findViewById(R.id.bug_your_email);
        bug_your_message=(EditText)findViewById(R.id.bug_your_message);

        //init button that picks the app area where the bug was found
        etv_button=(ImageButton)findViewById(R.id.etv_button);
        etv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItems=new String[]{"Home Page","Product Page","AlertDialog Box","Navigation Drawer","Contact Us Page"
                        ,"Settings Page","ToolBar","ToolBar Options Menu","Toast Message","SnackBar","Share Button","Floating Action Button"};
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(BugReportForm.this);
                alertDialog.setTitle("Bug found in");

                // Passing -1 means no item starts out selected.
                alertDialog.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap replaces any text in the message box. For example, choosing
                        // position 2 writes "AlertDialog Box", and the dialog then closes without
                        // needing a confirm button.
                        bug_your_message.setText(listItems[which]);
                        dialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog1=alertDialog.create();
                alertDialog1.show();

            }
        });

        //on clicking send button the form is validated and the bug report is sent by email
        bug_sendbutton=(Button)findViewById(R.id.bug_sendbutton);
        bug_sendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so edits made since the last attempt are
                // picked up.
                String b_name=bug_your_name.getText().toString();
                String b_email=bug_your_email.getText().toString();
                String b_message=bug_your_message.getText().toString();

                // The checks run in a fixed order (name, email, message, network), and only the
                // first failing check shows its message.
                if(TextUtils.isEmpty(b_name)){
                    Toast name_toast=Toast.makeText(BugReportForm.this, "Name cannot be empty", Toast.LENGTH_SHORT);
                    name_toast.setGravity(Gravity.CENTER, 0, 0);
                    name_toast.show();
                }else {
                    // An empty field also fails here, because the pattern needs at least one
                    // character before '@'.
                    if(isValidEmail(b_email)==false){
                        Toast email_toast=Toast.makeText(BugReportForm.this, "Email cannot be empty, enter your correct email address", Toast.LENGTH_LONG);
                        email_toast.setGravity(Gravity.CENTER, 0, 0);
                        email_toast.show();
                    }
                    else if(TextUtils.isEmpty(b_message) || b_message.length() < 6){
                        Toast message_toast=Toast.makeText(BugReportForm.this, "Message cannot be empty and must be 6 characters min.", Toast.LENGTH_LONG);
                        message_toast.setGravity(Gravity.CENTER, 0, 0);
                        message_toast.show();
                    }
                    else if(isNetworkAvailable()==true){
                        sendEmail(); //sending user bugform data to email if network available
                    }else{
                        Snackbar snackbar=Snackbar.make(coordinatorLayoutBugReport,"NO NETWORK | check your WiFi or Mobile data", Snackbar.LENGTH_LONG);
                        // The Snackbar's own text view is looked up by its library id so that it
                        // can be shown in mixed case with a custom colour.
                        TextView textView =(TextView)snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setAllCaps(false);
                        textView.setTextColor(getResources().getColor(R.color.bugformSnackBarText));

                        snackbar.show();
                    }
                }

            }
        });

        //swiping moves to the settings page or back to the home page
        onSwipeTouchListener = new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRightToLeft() {
                // NEW_TASK with CLEAR_TOP reuses a settings activity already in the task and drops
                // the activities above it.
                Intent settingPrefIntent = new Intent(BugReportForm.this, SettingsPrefActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingPrefIntent);
            }

            @Override
            public void onSwipeLeftToRight() {
                Intent homeintent = new Intent(BugReportForm.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeintent);
            }
        };

    }

    //////////////////LEFT/RIGHT/SWIPE TOUCH EVENT to move back/forth to other activities///////////////////////////////////////////////////
    OnSwipeTouchListener onSwipeTouchListener;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the gesture detector before normal dispatch, so a swipe is seen even
        // when it starts over an EditText. The super result is returned so normal touch handling
        // is unchanged.
        onSwipeTouchListener.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    //////////////////LEFT/RIGHT/SWIPE TOUCH EVENT to move back/forth to other activities///////////////////////////////////////////////////

    //////////////////////FUNCTION TO SET STATUS BAR COLOR FOR KITKAT MOBILE PHONES ////////////////////////////////////
    private void statusBarColor() {
        // Only below API 21, where the window cannot colour the status bar itself. The tint also
        // covers the navigation bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int myColor = Color.parseColor("#f99372");
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(myColor);

            // enable navigation bar tint
            tintManager.setNavigationBarTintEnabled(true);
        }

    }
    //////////////////////FUNCTION TO SET STATUS BAR COLOR FOR KITKAT MOBILE PHONES ////////////////////////////////////

    //Email sending part sendEmail
    private void sendEmail(){
        // Name and email are read again here rather than passed in from the click handler.
        String user_name=bug_your_name.getText().toString();
        String user_email=bug_your_email.getText().toString();
        // If "nameKey" is absent, the subject falls back to the default text.
        sharedPreferences=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String bugformemail_subject=sharedPreferences.getString("nameKey", "Bug found in App Store");
        // The body joins the user's fields with OS version, SDK level, brand, model, manufacturer
        // and build incremental from Build, plus fixed app version values.
        String bugformemail_message="User Name: "+user_name+"\n"
                +"User Email: "+user_email+"\n\n"
                +"Bug found at: "+bug_your_message.getText()+"\n\n"
                +"---------\n"
                +"User Mobile Device Information\n"
                +"---------\n"
                +"DEVICE OS: "+"Android"+" \n"
                +"DEVICE OS VERSION: "+Build.VERSION.RELEASE+"\n"
                +"VERSION SDK NUMBER : "+Build.VERSION.SDK_INT+"\n"
                +"APP VERSION CODE: "+"17"+"\n"
                +"APP VERSION NAME: "+"1.2.0"+"\n"
                +"DEVICE BRAND: "+Build.BRAND+"\n"
                +"DEVICE MODEL: "+Build.MODEL+"\n"
                +"DEVICE MANUFACTURER: "+Build.MANUFACTURER+"\n"
                +"VERSION INCREMENTAL : "+Build.VERSION.INCREMENTAL;

        // The context, sender name, sender email, subject and body are handed to BugformSendmail,
        // and execute() starts the sending.
        BugformSendmail bugformSendmail = new BugformSendmail( BugReportForm.this ,user_name, user_email, bugformemail_subject, bugformemail_message);
        bugformSendmail.execute();
    }

    //Check if network is available
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so both the null check
        // and isConnected must pass.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //to link at option menu xml
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.optionsmenu_contactus, menu);

        // The inflated menu is shared with the contact page, so the bug-report entry and the share
        // entry are hidden here.
        MenuItem bug_found_menuitem= menu.findItem(R.id.bug_found);
        bug_found_menuitem.setVisible(false);

        MenuItem share_menu_item=menu.findItem(R.id.action_share1);
        share_menu_item.setVisible(false);
        // Returning true makes the menu show.
        return true;
    }

    //linking click event of options item to details
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent settingPrefIntent = new Intent(this, SettingsPrefActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingPrefIntent);
                return true;

            case R.id.action_check_for_updates:
                Uri uri=null;
                Intent goToMarket=null;
                try {
                    // The market scheme opens the store app on this package's page.
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch(ActivityNotFoundException e) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
                return true;

            case R.id.send_feedback:
                Intent contactUsIntent = new Intent(this, ContactusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(contactUsIntent);
                return true;

            case android.R.id.home:
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it.
                Intent homeintent=new Intent(this,MainActivity.class);
                homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeintent);
                // This form is also finished, so it is not left behind the home screen.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    public void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }


    //check for valid email
    private boolean isValidEmail(String aEmail){
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern=Pattern.compile(EMAIL_PATTERN);
        Matcher matcher=pattern.matcher(aEmail);
        // matches() tests the whole string, so leading or trailing spaces make the address fail.
        return matcher.matches();
    }
}
