package org.welsalor.gdbase.activity;

/**
 * The edit screen of a record (e.g. a memo); the subclass names the wrapper.
 */
public class CommonEditableActivity extends EditableActivity {
}
