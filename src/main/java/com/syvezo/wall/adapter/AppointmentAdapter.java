/*
 * Lists Appointment entries in two-line rows: a bracketed type name followed by the info, with the
 * creation time below.
 */
package com.syvezo.wall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Appointment;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Appointment> appointments;

	public AppointmentAdapter(Context context, List<Appointment> appointments) {
		// A null list leaves appointments null. getCount then returns 0, so no row is ever
		// requested.
		if (appointments == null)
			new ArrayList<Appointment>();
		else
			this.appointments = appointments;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return appointments == null ? 0 : appointments.size();
	}

	@Override
	public Appointment getItem(int position) {

		return appointments.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Item ids come from the appointment's hashCode, so entries with equal hashes share an id.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated only when the list has none to recycle; recycled rows find their text
		// views through the tag set here.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_appointment, null);
			holder.label1 = (TextView) convertView
					.findViewById(R.id.item_appointment_tv1);
			holder.label2 = (TextView) convertView
					.findViewById(R.id.item_appointment_tv2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Appointment appointment = appointments.get(position);
		// The type name sits in full-width brackets before the info; for example, type "Repair"
		// and info "Tuesday" give "【Repair】Tuesday".
		holder.label1.setText("【" + appointment.getType_name() + "】" + appointment.getInfo());
		// Appending "" turns ctime into text whatever its type.
		holder.label2.setText(appointment.getCtime() + "");
		return convertView;
	}
}
