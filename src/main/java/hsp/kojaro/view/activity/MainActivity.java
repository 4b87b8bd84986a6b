package hsp.kojaro.view.activity;

/**
 * The launcher: the home page, which is the landing screen opened with no extras.
 */
public class MainActivity extends LandingActivity {
}
