package com.yunos.tv.edu.business.activity;

import android.app.Activity;

/**
 * Stand-in for the host's base of pages that download resources; adds nothing here.
 */
public class ResourceDownloadActivity extends Activity {
}
