/*
 * Lists every phone number on the device as a contact entry, lets the user tick several of them,
 * and returns the choice to the caller. getDataList feeds the template list, and the anonymous
 * TemplateHandler shows the name and number and turns each number into the numeric id that the
 * multi-selector keys on. The list opens straight into multi-select mode. Command 4 maps the
 * selected ids back to entries and puts them into the result intent as three semicolon-joined
 * strings.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper.Contact;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.BaseListAdapter;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.widget.commandbar.MultiSelector;

public class SelectContactsActivityWrapper extends TemplateListActivityWrapper {
	public SelectContactsActivityWrapper(Activity activity) {
		super(activity);
	}

	/**
	 * Builds one Contact per distinct phone number. A person with two numbers yields two entries
	 * sharing the name, and a number already added under any person is skipped by a
	 * case-insensitive match. Each number is checked against the whole list built so far.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List getDataList() {
		ContentResolver cr = getActivity().getContentResolver();
		Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		List<Contact> contacts = new ArrayList<Contact>();
		while (phones != null && phones.moveToNext()) {
			String name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
			// Filters the phone rows by the contact id joined into the selection string; each
			// per-contact cursor is closed before moving to the next contact.
			Cursor numbers = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
			while (numbers.moveToNext()) {
				String number = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				boolean exist = false;
				for (Contact contact : contacts) {
					if (contact.phone.equalsIgnoreCase(number)) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					Contact contact = new Contact();
					contact.name = name;
					contact.phone = number;
					contacts.add(contact);
				}
			}
			numbers.close();
		}
		// The outer query may give no cursor, so both the loop condition and the close check for
		// null.
		if (phones != null)
			phones.close();
		return contacts;
	}

	@Override
	protected TemplateHandler createTemplateHandler() {
		// Rows cannot be deleted but can be multi-selected.
		return new TemplateHandler() {
			@Override
			public boolean supportDelete() {
				return false;
			}

			@Override
			public boolean supportMultiSelect() {
				return true;
			}

			@Override
			public TemplateItem getTopLeft(Object bean) {
				Contact contact = (Contact) bean;
				return new TemplateItem(contact.name);
			}

			@Override
			public TemplateItem getBottomLeft(Object bean) {
				Contact contact = (Contact) bean;
				return new TemplateItem(contact.phone);
			}

			/* the phone with all non-digit characters stripped serves as numeric id, -1 if not a number */
			@Override
			public long getId(Object bean) {
				Contact contact = (Contact) bean;
				String phone = contact.phone.replaceAll("[^0-9]", "");
				try {
					return Long.valueOf(phone);
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		};
	}

	@Override
	public Map<String, Object> getParam() {
		// Adds the confirm-command flag to whatever map the superclass returns.
		Map<String, Object> p = super.getParam();
		p.put("cmd_key_support_confirm", true);
		return p;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Set before the superclass post-create runs, after which the list is switched straight
		// into multi-select mode.
		mNeedRefresh = false;
		super.onPostCreate(savedInstanceState);
		enterMultiSelectMode();
	}

	@Override
	public boolean supportAdd() {
		return false;
	}

	@Override
	public void doCommand(int id) {
		// The superclass handles every command first; only id 4 gets extra handling here.
		super.doCommand(id);
		switch (id) {
		case 4:
			// With nothing ticked, the caller gets RESULT_CANCELED and no data.
			if (!MultiSelector.me().hasSelected()) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				StringBuilder result = new StringBuilder();
				StringBuilder cc = new StringBuilder();
				StringBuilder bcc = new StringBuilder();
				List<Contact> selectedItems = new ArrayList<Contact>();
				List list = ((BaseListAdapter) mAdapter).getList();
				// Selected ids are the digit-only phone values from getId, and each is compared
				// against every list item, so every entry whose digits reduce to that id is added.
				List<Long> selectedIDs = MultiSelector.me().getSelectedItems();
				for (int i = 0; i < selectedIDs.size(); i++) {
					long id2 = selectedIDs.get(i);
					for (int j = 0; j < list.size(); j++) {
						Contact b = (Contact) list.get(j);
						if (id2 == mTemplateHandler.getId(b)) {
							selectedItems.add(b);
						}
					}
				}
				// For Ann 123 and Bob 456 this builds _value_ "123;456;", _name_ "Ann;Bob;" and
				// _content_ "Ann<123>;\nBob<456>;\n".
				for (int i = 0; i < selectedItems.size(); i++) {
					Contact item = selectedItems.get(i);
					result.append(item.phone);
					result.append(";");
					bcc.append(item.name);
					bcc.append(";");
					cc.append(item.name);
					cc.append("<");
					cc.append(item.phone);
					cc.append(">;\n");
				}
				Intent it = new Intent();
				it.putExtra("_value_", result.toString());
				it.putExtra("_content_", cc.toString());
				it.putExtra("_name_", bcc.toString());
				setResult(Activity.RESULT_OK, it);
				finish();
			}
			break;
		}
	}

	@Override
	public void refresh() {
		refreshWithProgress();
	}

}
