package dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the schedule list. Each row is a HashMap built by JadwalTrxActivity; the "show more"
 * row has "iddata" = "showmore" and shows only its label.
 */
public class ScheduleAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList rows;

    public ScheduleAdapter(Context context, ArrayList rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);
        HashMap<?, ?> row = (HashMap) rows.get(position);
        String id = (String) row.get("iddata");
        // txt_productid keeps the id even when hidden: the activity reads it to spot "showmore".
        boolean showMore = "showmore".equals(id);
        int detail = showMore ? View.GONE : View.VISIBLE;
        setText(view, R.id.txt_productid, id, detail);
        setText(view, R.id.txt_jenis, (String) row.get("jenisjadwal"), View.VISIBLE);
        setText(view, R.id.txt_waktu, (String) row.get("waktujadwal"), detail);
        setText(view, R.id.txt_tujuan, (String) row.get("tujuan"), detail);
        view.findViewById(R.id.menu_option).setVisibility(showMore ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    private static void setText(View row, int id, String text, int visibility) {
        TextView view = row.findViewById(id);
        view.setText(text);
        view.setVisibility(visibility);
    }
}
