/*
 * Lists every row of the "reminderinfo" table in a RecyclerView and lets the user add, edit,
 * disable or delete reminders. setData loads rows into the static list, and showAllData builds a
 * new adapter over it. onResume empties the list before reloading, so returning from another
 * screen shows fresh rows. The add button shows an interstitial ad if one is loaded and opens
 * ReminderDataSetUp when the ad closes; otherwise it opens that screen at once. Each row's switch,
 * edit and delete controls act on the database row through its id, and the switch also acts on a
 * PendingIntent.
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

public class Reminder extends AppCompatActivity {
    RecyclerView recyclerView;
    int id=0;
    Button add_new_one;
    InterstitialAd interstitialAd1;
    ProgressDialog progressDialog;
    /**
     * Static, so it outlives this activity and is shared across instances; every reload must clear
     * it first or rows would be listed twice.
     */
    static ArrayList<ReminderInfo>list=new ArrayList<>();
    /**
     * One flag for all rows. A real touch on any switch sets it, and a change listener clears it
     * when consuming it, so only user-made toggles take effect.
     */
    boolean clicked=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        adPrepared();

        recyclerView=(RecyclerView)findViewById(R.id.recycle);
        add_new_one = (Button)findViewById(R.id.add);
        progressDialog=new ProgressDialog(this);

        add_new_one.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // When an ad is shown, the setup screen is opened from onAdClosed instead, so it
                // opens exactly once per tap either way.
                if (interstitialAd1.isLoaded()) {
                    interstitialAd1.show();
                } else {

                    Intent intent = new Intent(Reminder.this, ReminderDataSetUp.class);
                    startActivity(intent);

                }

            }
        });
        // onResume follows onCreate and clears the list before loading again, so this first load
        // is replaced rather than added to.
        showAllData();
    }
    private void showAllData()
    {

        setData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter keeps a reference to the static list, and each reload builds a fresh adapter
        // over it.
        ViewAdapter2 adapter2 = new ViewAdapter2(list);
        recyclerView.setAdapter(adapter2);
    }

    private void setData()
    {
        ReminderDatabase reminderDatabase = new ReminderDatabase(this,"reminderinfo.db","reminderinfo","(id INTEGER PRIMARY KEY AUTOINCREMENT,notification INTEGER,voiceMesse INTEGER,path VARCHAR,time VARCHAR,date VARCHAR,status INTEGER,des VARCHAR)");
        Cursor cursor = reminderDatabase.showData();
        // Column indexes follow the schema string above: 0 id, 1 notification, 2 voiceMesse, 4
        // time, 5 date, 6 status, 7 des. Path at index 3 is not read, and reordering the schema
        // would shift all of these.
        while (cursor.moveToNext())
        {
            ReminderInfo reminderInfo=new ReminderInfo(cursor.getInt(0),cursor.getString(7),cursor.getInt(1),cursor.getInt(2),cursor.getString(4),cursor.getString(5),cursor.getInt(6));
            list.add(reminderInfo);
        }
        cursor.close();
        reminderDatabase.close();




    }

    @Override
    protected void onResume() {
        // removeAll with the list itself empties it; clearing before showAllData keeps rows from
        // doubling.
        list.removeAll(list);
        showAllData();
        super.onResume();
    }


    public void adPrepared()
    {
        // The ad is requested as soon as the activity is created, so it may be ready by the time
        // the add button is pressed.
        interstitialAd1 = new InterstitialAd(getApplicationContext());
        interstitialAd1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd1.loadAd(new AdRequest.Builder().build());

        interstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After the ad closes, the setup screen opens and the next ad is requested, so a
                // later tap can show one again.
                Intent intent = new Intent(Reminder.this,ReminderDataSetUp.class);
                startActivity(intent);
                interstitialAd1.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    public class ViewAdapter2 extends RecyclerView.Adapter<ViewAdapter2.MyViewHolder2>
    {
        List<ReminderInfo> list=new ArrayList<>();

        public ViewAdapter2(List<ReminderInfo> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminderrecycleitem,parent,false);
            return new MyViewHolder2(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder2 holder, final int position) {
            holder.description.setText(list.get(position).getDescription());
            holder.date.setText(list.get(position).getDate());
            holder.time.setText(list.get(position).time);
            // Stores the id of the row bound last, which need not be the row the user later
            // touches; the listeners below read list.get(position).id instead.
            id=list.get(position).id;
            // The binding's own change reaches no listener, not even the one of the row this
            // holder showed before.
            holder.status.setOnCheckedChangeListener(null);
            if(list.get(position).getStatus()==1) holder.status.setChecked(true);
            else holder.status.setChecked(false);
            // Returning false lets the switch still handle the touch; the flag only marks the next
            // checked change as user-made.
            holder.status.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    clicked=true;
                    return false;
                }
            });
            holder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Switching off cancels the PendingIntent built from a ReminderService intent
                    // with no action and the row id as request code. It matches a stored one only
                    // when both of those agree. The database row is then updated by that id.
                    if (!b)
                    {
                        if(clicked)
                        {
                        clicked=false;
                        Intent intent1 = new Intent(Reminder.this, ReminderService.class);
                        PendingIntent pendingIntent1 = PendingIntent.getService(Reminder.this, list.get(position).id, intent1, 0);
                        pendingIntent1.cancel();
                        ReminderDatabase reminderDatabase = new ReminderDatabase(Reminder.this,"reminderinfo.db","reminderinfo","(id INTEGER PRIMARY KEY AUTOINCREMENT,notification INTEGER,voiceMesse INTEGER,path VARCHAR,time VARCHAR,date VARCHAR,status INTEGER,des VARCHAR)");
                        // The list is not reloaded here, so list.get(position).getStatus() keeps
                        // its old value until the next onResume.
                        reminderDatabase.update(list.get(position).id);
                        }

                    }
                    else
                    {
                        if(clicked)
                        {
                        clicked=false;
                        // Switching on opens EditActivity and passes the adapter position, not the
                        // row id, as the "id" extra.
                        Intent intent = new Intent(Reminder.this,EditActivity.class);
                        intent.putExtra("id",position);
                        startActivity(intent);

                    }}
                }
            });


            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As with switching on, the "id" extra here is the list position.
                    Intent intent = new Intent(Reminder.this,EditActivity.class);
                    intent.putExtra("id",position);
                    startActivity(intent);

                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alert=new AlertDialog.Builder(Reminder.this);
                    alert.setTitle("Delete");
                    alert.setMessage("Do you want to delete?");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The row is deleted by its database id. The list is then cleared and
                            // rebuilt with a new adapter, so the positions captured by every row's
                            // listeners are refreshed.
                            dialogInterface.dismiss();
                            ReminderDatabase reminderDatabase= new ReminderDatabase(Reminder.this,"reminderinfo.db","reminderinfo","(id INTEGER PRIMARY KEY AUTOINCREMENT,notification INTEGER,voiceMesse INTEGER,path VARCHAR,time VARCHAR,date VARCHAR,status INTEGER,des VARCHAR)");
                            reminderDatabase.delete(list.get(position).id);
                            Toast.makeText(Reminder.this,"Item Deleted Successfully",Toast.LENGTH_LONG).show();
                            list.removeAll(list);
                            showAllData();
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alert.show();
                }
            });


            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        /**
         * Looks up each row's views once per inflated item, so binding only has to set values.
         */
        public class MyViewHolder2 extends RecyclerView.ViewHolder
        {
            TextView description,date,time;
            Button delete,edit;
            SwitchCompat status;
            public MyViewHolder2(View itemView) {
                super(itemView);
                description=(TextView)itemView.findViewById(R.id.description);
                date=(TextView)itemView.findViewById(R.id.date);
                time=(TextView)itemView.findViewById(R.id.time);
                delete=(Button) itemView.findViewById(R.id.delete);
                edit=(Button)itemView.findViewById(R.id.edit);
                status = (SwitchCompat)itemView.findViewById(R.id.status);
            }
        }
    }

}
