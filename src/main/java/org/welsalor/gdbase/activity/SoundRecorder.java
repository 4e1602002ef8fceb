/*
 * Sound-recording screen built on EditableActivity. It pairs SoundRecorderWrapper with the
 * sound_recorder layout, which initContentView supplies.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.soundrecorder.SoundRecorderWrapper;
import org.welsalor.gdbase.R;

public class SoundRecorder extends EditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new SoundRecorderWrapper(this);
	}

	@Override
	protected void initContentView() {
		setActionBarContentView(R.layout.sound_recorder);
	}

}
