/*
 * Lists the assignments stored in the assignment table of reminderinfo.db and lets the user add,
 * edit, switch off or delete them. onResume empties the static list, setData appends one
 * AssignmentItem per row, and showAllData installs a new ViewAdapter2 over that same list. Each
 * row's switch, edit and delete controls act on the item at that row's position. Turning the
 * switch off by hand cancels the item's ReminderService intent and updates its row, turning it on
 * or pressing edit opens Assignment_edit, and delete asks first, then removes the row, cancels the
 * intent and reloads. Adding an assignment goes through an interstitial ad when one is loaded.
 */
package com.elmeria.asus.diary;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class Assignment extends AppCompatActivity {
    InterstitialAd interstitialAd1;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    int id =0;
    /**
     * Set by a touch on any row's switch and cleared by the change handler, so a change with no
     * touch before it does nothing.
     */
    boolean clicked = false;
    /**
     * Static, so its contents outlive this activity; setData only appends, so it must be emptied
     * before each reload.
     */
    static ArrayList<AssignmentItem> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);
        // Starts loading the first ad before the add button can be tapped.
        adPrepared();

        recyclerView = (RecyclerView)findViewById(R.id.list);

    }

    private void showAllData() {

        setData();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        ViewAdapter2 viewAdapter2 = new ViewAdapter2(list);
        recyclerView.setAdapter(viewAdapter2);

    }

    private void setData() {

       // The same file name, table name and column definition are passed wherever this activity
       // opens the database.
       ReminderDatabase database = new ReminderDatabase(this,"reminderinfo.db","assignment","(id INTEGER PRIMARY KEY AUTOINCREMENT,subject VARCHAR,description VARCHAR,startDate VARCHAR,endDate VARCHAR,status INTEGER)");
       Cursor res = database.showData();

       while(res.moveToNext()){

           // Columns are read in schema order: id, subject, description, startDate, endDate,
           // status.
           AssignmentItem assignmentItem = new AssignmentItem(res.getInt(0),res.getString(1),res.getString(2),res.getString(3),res.getString(4),res.getInt(5));
           list.add(assignmentItem);
       }
       res.close();
       database.close();
    }

    @Override
    protected void onResume() {
            // Cleared first because setData appends to the static list; without this each resume
            // would list every item again.
            list.removeAll(list);
            showAllData();
        super.onResume();

    }

    public void add_new_assignment(View view) {
        // When an ad is shown, opening New_Assignment waits for onAdClosed in adPrepared;
        // otherwise it opens at once.
        if(interstitialAd1.isLoaded())
        interstitialAd1.show();
        else
        {
            Intent intent = new Intent(getApplicationContext(),New_Assignment.class);
            startActivity(intent);
        }
    }

    public class ViewAdapter2 extends RecyclerView.Adapter<ViewAdapter2.MyViewHolder2> {

        List<AssignmentItem> list = new ArrayList<>();
        public ViewAdapter2(List<AssignmentItem> list) {

            // Keeps the reference, not a copy, so clearing this list in the delete handler also
            // clears Assignment.list.
            this.list = list;
        }

        @Override
        @NonNull
        public ViewAdapter2.MyViewHolder2 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.assignment_list_item,viewGroup,false);
            return new MyViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewAdapter2.MyViewHolder2 myViewHolder2, final int position) {
            myViewHolder2.description.setText(list.get(position).getDescription());
            myViewHolder2.subject.setText(list.get(position).getSubject());
            myViewHolder2.start_date.setText("Start Date\n"+list.get(position).startDate);
            myViewHolder2.end_date.setText("Submission Date\n"+list.get(position).endDate);
            id = list.get(position).id;
            // The binding's own change reaches no listener, not even the one of the row this
            // holder showed before.
            myViewHolder2.status.setOnCheckedChangeListener(null);
            // Only status 1 counts as on; any other value shows the switch off.
            if(list.get(position).getStatus()==1)
            myViewHolder2.status.setChecked(true);
            else
            myViewHolder2.status.setChecked(false);

            // marks that the switch change comes from the user, not from binding
            myViewHolder2.status.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves the touch to the switch, so it still toggles.
                    clicked = true;
                    return false;
                }
            });
            myViewHolder2.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Switched off by the user: getService with the item id as request code and a
                    // ReminderService intent with action assignment matches an earlier
                    // PendingIntent only when both agree, and cancel then removes it.
                    if(!isChecked&&clicked)
                    {
                       clicked = false;
                        Intent intent = new Intent(Assignment.this,ReminderService.class).setAction("assignment");
                        PendingIntent pendingIntent = PendingIntent.getService(Assignment.this,list.get(position).id,intent,0);
                        pendingIntent.cancel();
                        ReminderDatabase database = new ReminderDatabase(Assignment.this,"reminderinfo.db","assignment","(id INTEGER PRIMARY KEY AUTOINCREMENT,subject VARCHAR,description VARCHAR,startDate VARCHAR,endDate VARCHAR,status INTEGER)");
                        database.update(list.get(position).id);
                    }
                    else
                    {
                        // Switched on by the user, the editor opens; a change with no touch first
                        // is ignored.
                        if(clicked) {
                           clicked = false;
                           Intent intent = new Intent(Assignment.this,Assignment_edit.class);
                           // The extra is the row's position in the list, not the item's database
                           // id.
                           intent.putExtra("id",position);
                           startActivity(intent);
                       }

                    }
                }
            });
            myViewHolder2.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Assignment.this,Assignment_edit.class);
                    intent.putExtra("id",position);
                    startActivity(intent);
                }
            });

            myViewHolder2.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Assignment.this);
                    builder.setTitle(Html.fromHtml("<font color='#000000'>Delete..!</font>"));
                    builder.setMessage(Html.fromHtml("<font color='#000000'>Do you want to delete?</font>"));
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            ReminderDatabase database = new ReminderDatabase(Assignment.this, "reminderinfo.db", "assignment", "(id INTEGER PRIMARY KEY AUTOINCREMENT,subject VARCHAR,description VARCHAR,startDate VARCHAR,endDate VARCHAR,status INTEGER)");
                            database.delete(list.get(position).id);
                            // Cancels with the same request code and intent as the switch handler.
                            PendingIntent.getService(Assignment.this, list.get(position).id, new Intent(Assignment.this, ReminderService.class).setAction("assignment"), 0).cancel();
                            Toast.makeText(Assignment.this, "Item Deleted Successfully", Toast.LENGTH_LONG).show();
                            // list here is the adapter's field, the same object as the static
                            // list, so it is emptied and then refilled by showAllData.
                            list.removeAll(list);
                            showAllData();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        public class MyViewHolder2 extends RecyclerView.ViewHolder {
            TextView description,subject,start_date,end_date;
            Button edit,delete;
            SwitchCompat status;

            public MyViewHolder2(View itemView) {
                super(itemView);

                description = (TextView)itemView.findViewById(R.id.description);
                subject = (TextView) itemView.findViewById(R.id.subject);
                start_date = (TextView) itemView.findViewById(R.id.start_date);
                end_date = (TextView) itemView.findViewById(R.id.end_date);
                edit = (Button) itemView.findViewById(R.id.edit);
                delete = (Button) itemView.findViewById(R.id.delete);
                status = (SwitchCompat) itemView.findViewById(R.id.status);

            }
        }
    }
    /**
     * Creates the interstitial and starts loading it; the listener is what later opens
     * New_Assignment.
     */
    public void adPrepared(){
        interstitialAd1 = new InterstitialAd(getApplicationContext());
        interstitialAd1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd1.loadAd(adRequest);
        interstitialAd1.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Closing the ad continues to New_Assignment, then loads the next ad so a later
                // tap can show one.
                Intent intent = new Intent(Assignment.this,New_Assignment.class);
                startActivity(intent);
                AdRequest request = new AdRequest.Builder().build();
                interstitialAd1.loadAd(request);

            }
        });
    }
}
