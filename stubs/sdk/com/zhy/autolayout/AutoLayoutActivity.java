// Stand-in for AutoLayout's AutoLayoutActivity: only its place in the class tree is used.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
