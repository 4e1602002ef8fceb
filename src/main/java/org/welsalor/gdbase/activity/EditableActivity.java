package org.welsalor.gdbase.activity;

/**
 * An edit screen: the inputs of an Editable wrapper with the save item (action 0) in the bar.
 */
public class EditableActivity extends SubmitableActivity {
}
