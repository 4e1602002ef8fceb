package org.welsalor.gdbase.activity;

/**
 * A screen of inputs; its wrapper (an InputableActivityWrapper) builds the content.
 */
public class InputableActivity extends BaseGDActivity {
}
