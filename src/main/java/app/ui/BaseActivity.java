package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Common base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** Makes toolbar the screen's action bar, with the back arrow shown. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
