package com.briritix.com.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Named only for its class name, as a log tag; no screen starts it.
 */
public class MainActivity extends AppCompatActivity {
}
