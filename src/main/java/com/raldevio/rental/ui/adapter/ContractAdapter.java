/*
 * Backs the contract list. Each row is one text block of the contract number, the room name and
 * the lease dates, with blanks where the room or either time is missing.
 */
package com.raldevio.rental.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.model.Contract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the contract list: number, room and lease; contract_status stays hidden until the list sets it.
 */
public class ContractAdapter extends BaseAdapter {
	private Context context;
	private final List<Contract> contracts;

	public ContractAdapter(Context context, List<Contract> contracts) {
		this.context = context;
		this.contracts = contracts;
	}

	@Override
	public int getCount() {
		return contracts.size();
	}

	@Override
	public Object getItem(int position) {
		return contracts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, parent, false);
		}
		Contract contract = contracts.get(position);
		// Start and end are read as milliseconds since the epoch and printed as a day only, in the
		// device's default time zone.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String room = contract.getRoom() == null ? "" : contract.getRoom().getName();
		// Both ends are needed; with only one, the third line is left empty rather than showing
		// half a range.
		String lease = contract.getStartTime() == null || contract.getEndTime() == null ? ""
				: day.format(new Date(contract.getStartTime())) + " 至 " + day.format(new Date(contract.getEndTime()));
		((TextView) convertView.findViewById(R.id.contract_info)).setText("合同 " + contract.getSn() + "\n" + room + "\n" + lease);
		return convertView;
	}

	/** Lets go of the screen once it is destroyed. */
	public void release() {
		// After this, getView can no longer inflate new rows, so call it only once the list will
		// not draw again.
		context = null;
	}
}
