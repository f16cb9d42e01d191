/*
 * Lists routine entries from the routine table of reminderinfo.db in a RecyclerView, rebuilding a
 * static list and a fresh adapter on every resume. Each row has a status switch plus edit and
 * delete buttons. A touch that turns the switch off cancels that row's ReminderService alarm and
 * updates the row. Turning it on, or pressing edit, opens Edit_Routine with the row's list
 * position. Delete asks for confirmation, then removes the row and its alarm and reloads. Adding a
 * routine may first show an interstitial ad, and closing the ad opens New_Routine and loads the
 * next one.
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

public class Class_Routine extends AppCompatActivity {
    RecyclerView recyclerView;
    int id=0;
    /**
     * Static, so it outlives any one activity instance. The adapter keeps a reference to this same
     * list object.
     */
    static ArrayList<AssignmentItem> list=new ArrayList<AssignmentItem>();
    ProgressDialog progressDialog;
    /**
     * One flag shared by all rows. A touch sets it, and the change listener that consumes it
     * resets it.
     */
    boolean clicked=false;
    InterstitialAd interstitialAd1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class__routine);
        adPrepared();
        // The list is filled in onResume, which runs after onCreate.
        recyclerView=(RecyclerView)findViewById(R.id.list);

    }

    private void showAllData() {

        setData();
        // A new adapter is built on every call, so listeners bound with old positions are replaced
        // after each reload.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ViewAdapter2 adapter=new ViewAdapter2(list);
        recyclerView.setAdapter(adapter);

    }
    /**
     * Rows are appended, so callers empty the list first, as onResume and the delete dialog do.
     * Cursor columns follow the table order id, subjectName, teacher, startTime, endTime, status.
     */
    private void setData() {
        ReminderDatabase db=new ReminderDatabase(this,"reminderinfo.db","routine","(id INTEGER PRIMARY KEY AUTOINCREMENT,subjectName VARCHAR,teacher VARCHAR,startTime VARCHAR,endTime VARCHAR,status INTEGER)");
        Cursor cursor=db.showData();
        while (cursor.moveToNext()) {
            AssignmentItem assignmentItem = new AssignmentItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getInt(5));
            list.add(assignmentItem);
        }
        cursor.close();
        db.close();
    }

    @Override
    protected void onResume() {
        // Clearing first avoids duplicate rows. Reloading on every resume shows changes made on
        // other screens.
        list.removeAll(list);
        showAllData();
        super.onResume();
    }
    public void add_new_assignment(View view) {

        // Without a loaded ad, the new screen opens at once. With one, onAdClosed opens it after
        // the ad.
        if(interstitialAd1.isLoaded())
        {
            interstitialAd1.show();
        }
        else {
            startActivity(new Intent(getApplicationContext(),New_Routine.class));
        }

    }

    public void adPrepared()
    {
        interstitialAd1=new InterstitialAd(getApplicationContext());
        interstitialAd1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Loading starts in onCreate, so an early press may find no ad ready yet.
        interstitialAd1.loadAd(adRequest1);
        interstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(),New_Routine.class));
                AdRequest adRequest1 = new AdRequest.Builder().build();
                // A new request is loaded after each close so that a later press can show an ad
                // again.
                interstitialAd1.loadAd(adRequest1);
            }
        });

    }
    public class ViewAdapter2 extends RecyclerView.Adapter<ViewAdapter2.MyViewHolder2>
    {
        List<AssignmentItem> list=new ArrayList<>();
        public ViewAdapter2(List<AssignmentItem> list) {
            // Replaces the initial empty list with the caller's list, so the adapter reads the
            // shared static list.
            this.list=list;
        }

        @NonNull
        @Override
        public MyViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
            View view=layoutInflater.inflate(R.layout.routine_list_item,parent,false);
            return new MyViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder2 holder, final int position) {
            holder.description.setText(list.get(position).getDescription());
            holder.subject.setText(list.get(position).getSubject());
            holder.start_date.setText("Start Time" + "\n" + list.get(position).startDate);
            holder.end_date.setText("End Time\n" + list.get(position).endDate);
            id = list.get(position).id;

            // The binding's own change reaches no listener, not even the one of the row this
            // holder showed before.
            holder.status.setOnCheckedChangeListener(null);
            if (list.get(position).getStatus() == 1) {
                holder.status.setChecked(true);
            } else {
                holder.status.setChecked(false);
            }

            // marks that the switch was changed by the user rather than by binding
            holder.status.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    clicked = true;
                    // Returning false lets the switch still handle the touch and toggle.
                    return false;
                }
            });

            holder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A user turning the switch off cancels the PendingIntent matched by the row
                    // id as request code, the same service and the "routine" action. Extras do
                    // not count in that match.
                    // The row is then marked off in the database.
                    if (!isChecked && clicked) {
                        clicked = false;

                        Intent intent = new Intent(Class_Routine.this, ReminderService.class).setAction("routine");
                        PendingIntent pendingIntent1 = PendingIntent.getService(Class_Routine.this, list.get(position).id, intent, 0);
                        pendingIntent1.cancel();

                        ReminderDatabase reminderDatabase = new ReminderDatabase(Class_Routine.this, "reminderinfo.db", "routine", "(id INTEGER PRIMARY KEY AUTOINCREMENT,subjectName VARCHAR,teacher VARCHAR,startTime VARCHAR,endTime VARCHAR,status INTEGER)");
                        reminderDatabase.update(list.get(position).id);
                    } else if (clicked) {
                        clicked = false;
                        Intent intent = new Intent(Class_Routine.this, Edit_Routine.class);
                        // The extra is the list position, not the row id.
                        intent.putExtra("id", position);
                        startActivity(intent);
                    }
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Class_Routine.this, Edit_Routine.class);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Class_Routine.this);
                    builder1.setTitle(Html.fromHtml("<font color='#000000'>Delete..!</font>"));
                    builder1.setMessage(Html.fromHtml("<font color='#000000'>Do you want to delete?</font>"));
                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ReminderDatabase database = new ReminderDatabase(Class_Routine.this, "reminderinfo.db", "routine", "(id INTEGER PRIMARY KEY AUTOINCREMENT,subjectName VARCHAR,teacher VARCHAR,startTime VARCHAR,endTime VARCHAR,status INTEGER)");
                            // The row is deleted before its alarm is cancelled. The cancel uses
                            // the same request code, service and action as the scheduled alarm.
                            database.delete(list.get(position).id);
                            PendingIntent.getService(Class_Routine.this, list.get(position).id, new Intent(Class_Routine.this, ReminderService.class).setAction("routine"), 0).cancel();
                            Toast.makeText(Class_Routine.this, "Item Deleted Successfully", Toast.LENGTH_LONG).show();
                            // Empties the list and rebuilds it from the database, so positions are
                            // renumbered.
                            list.removeAll(list);
                            showAllData();
                        }
                    });
                    builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder1.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder2 extends RecyclerView.ViewHolder
        {
            /**
             * Views are looked up once per holder and reused as rows scroll.
             */
            TextView description,subject,start_date,end_date;
            Button edit,delete;
            SwitchCompat status;
            public MyViewHolder2(View itemView) {
                super(itemView);
                description=(TextView)itemView.findViewById(R.id.description);
                subject=(TextView)itemView.findViewById(R.id.subject);
                start_date=(TextView)itemView.findViewById(R.id.start_date);
                end_date=(TextView)itemView.findViewById(R.id.end_date);
                edit=(Button)itemView.findViewById(R.id.edit);
                delete=(Button)itemView.findViewById(R.id.delete);
                status=(SwitchCompat) itemView.findViewById(R.id.status);

            }
        }
    }


}
