/*
 * Shows the user's diary folders as a grid, four to a row, and lets the user create, rename,
 * delete and open them, with a banner ad loaded at start. setData() reads every folder from
 * DatabaseForFolder, groups the folders into rows and installs a fresh ViewAdapter2. It runs from
 * onResume() and again after each button or dialog action. The edit and delete2 buttons switch
 * modes held in editclick and deleteclick, and turning one on turns the other off. The mode
 * decides whether row checkboxes show, and whether clicking one renames that folder through
 * update() or queues its id in deleteItem for the delete button. Tapping a folder name starts
 * Allpages with that folder's id.
 */
package com.elmeria.asus.diary;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Diary extends AppCompatActivity {
    FloatingActionButton floatingActionButton;
    Button newpage1,delete,delete2,edit;
    /**
     * Static, so one value is shared by every Diary instance. When editclick is set, the
     * new-folder dialog's save handler renames the folder with this id instead of inserting one.
     */
    static int editId;
    /**
     * Edit mode flag, static like editId. When true, a row checkbox opens the rename dialog
     * instead of marking the folder for deletion. The edit button toggles it, and opening the
     * new-folder dialog, entering delete mode or saving a rename turns it off.
     */
    static boolean editclick;
    Folder folder;
    RecyclerView recyclerView;
    ViewAdapter2 viewAdapter;
    /**
     * Rows shown by the list, each a list of one to four Folder objects. setData() empties and
     * refills this same object, and the adapter holds a reference to it.
     */
    List<List> list2=new ArrayList<>();
    String folderName;
    DatabaseForFolder databaseForFolder;
    /**
     * Delete mode flag. When it or editclick is true, newly created row holders show all four
     * checkboxes.
     */
    boolean deleteclick=false;
    /**
     * Folder ids ticked for deletion. Unticking removes by value through Integer.valueOf, so the
     * id itself is taken out rather than the element at that index.
     */
    List<Integer>deleteItem=new ArrayList<>();
    public int id;
    int folderId;
    /**
     * The dialog most recently shown, whether for a new folder or a rename. The no and save
     * handlers dismiss whatever this field holds when they are pressed.
     */
    Dialog dialog;
    InterstitialAd interstitialAd1;
    InterstitialAd interstitialAd2;
    boolean adShow=true;

    //firebase analytics section start
    private FirebaseAnalytics mFirebaseAnalytics;
    //firebase analytics section end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);

        //firebase analytics section start
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //firebase analytics section end

        showAd();
        floatingActionButton=(FloatingActionButton)findViewById(R.id.newpage2);
        newpage1=(Button)findViewById(R.id.newpage1);
        delete=(Button)findViewById(R.id.delete);
        delete2=(Button)findViewById(R.id.delete2);
        edit=(Button) findViewById(R.id.edit);

        // Reset on every creation, because the static flag would otherwise keep a value left by an
        // earlier instance of this activity.
        editclick=false;
        adShow=true;

        newpage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new folder is made outside edit mode, which the list leaves as well.
                editclick=false;
                setData();
                AlertDialog.Builder builder=new AlertDialog.Builder(Diary.this);
                LayoutInflater inflater = LayoutInflater.from(Diary.this);
                final View viewLayOut = inflater.inflate(R.layout.customalertdialog2, null);
                builder.setView(viewLayOut);

                Button no=(Button)viewLayOut.findViewById(R.id.no);
                Button save=(Button)viewLayOut.findViewById(R.id.save);
                final EditText folder=(EditText)viewLayOut.findViewById(R.id.folderName);

                dialog=builder.show();



                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text is read when save is pressed, not when the dialog opens, so it
                        // holds whatever the user typed.
                        folderName=folder.getText().toString();

                        if(editclick){
                            databaseForFolder.updateData(editId,folderName);
                            Toast.makeText(Diary.this, "Save successfully", Toast.LENGTH_LONG).show();
                            dialog.dismiss();

                            // Also clears the edit flag kept by Allpages.
                            Allpages.editclick=false;

                        }else{
                            // New ids come from a counter in this activity's private preferences,
                            // starting at 5 when nothing is stored. After the insert, the next id
                            // is written back. For example, the first folder gets 5 and the
                            // counter becomes 6, so the second folder gets 6. commit() writes
                            // synchronously, so the new value is stored before another save can
                            // read it.
                            int folderId=getPreferences(MODE_PRIVATE).getInt("folderId",5);
                            databaseForFolder.insertData(folderId,folderName);
                            SharedPreferences.Editor editor=getPreferences(MODE_PRIVATE).edit();
                            editor.putInt("folderId",folderId+1);
                            editor.commit();
                            Toast.makeText(Diary.this, "Folder Created successfully", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            // Reloads the grid so the new folder appears in the last row, or
                            // starts a new row if the last one already held four.
                            setData();
                        }

                    }
                });
            }
        });



        // Toggles edit mode and leaves delete mode. setData() then builds a new adapter, whose new
        // holders show or keep the checkboxes according to the flags.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editclick){
                    editclick=false;
                }else{
                    editclick=true;

                }
                deleteclick=false;
                setData();

            }
        });

        // Toggles delete mode and leaves edit mode. The grid is rebuilt so the checkboxes follow
        // the new state.
        delete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleteclick){
                    deleteclick=false;

                }else{
                    deleteclick=true;

                }
                editclick=false;

                setData();

            }
        });


        // The ids are deleted before setData() runs, because setData() clears deleteItem. Calling
        // it first would delete nothing.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteclick=false;
                databaseForFolder.deleteData(deleteItem);
                Toast.makeText(getApplicationContext(), "Delete successfully", Toast.LENGTH_LONG).show();
                setData();

            }
        });






    }



    /**
     * Requests a banner for the activity's AdView using a default AdRequest. Called once, from
     * onCreate().
     */
    private void showAd(){
        AdView adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The grid is rebuilt each time the activity comes to the front, on first start as well as
        // on return from Allpages. This also creates the database helper that the handlers rely
        // on.
        setData();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        adShow=false;
    }



    /**
     * Rebuilds the grid from the database, clears any pending deletion and hides the delete
     * button. For example, 9 folders become rows of 4, 4 and 1, so list2 ends with three entries.
     */
    private void setData(){

        // Empties the list in place, so the object the adapter was given earlier is the one being
        // refilled.
        list2.removeAll(list2);
        // The rows come back with every box unticked, so no folder stays chosen for deletion.
        deleteItem.clear();
        // Stays hidden until a checkbox is clicked outside edit mode.
        delete.setVisibility(View.GONE);

        // The database helper is created here, and closed once the rows are read. The click
        // handlers and update() use it, each reopening it, and onResume() always runs setData()
        // before the user can press anything.
        databaseForFolder=new DatabaseForFolder(getApplicationContext());
        Cursor cursor=databaseForFolder.showAllData();
        // If no cursor comes back, list2 stays empty and the grid shows no rows.
        if(cursor!=null){
            // group folders into rows of four
            List<Folder> list1=new ArrayList<>();
            while (cursor.moveToNext()){
                folder=new Folder(cursor.getInt(0),cursor.getString(1));

                    list1.add(folder);
                    // A full row is stored and a new one started. Because of this, no row ever
                    // holds more than four folders.
                    if(list1.size()>=4){
                        list2.add(list1);
                        list1=new ArrayList<>();
                    }

            }
            // Stores the leftover partial row. With 9 folders the ninth is added here as a row of
            // one. With 8 folders list1 is empty at this point and nothing is added, so rows are
            // never empty.
            if(list1.size()>=1){
                list2.add(list1);
            }
            cursor.close();
            databaseForFolder.close();

        }


        recyclerView=(RecyclerView)findViewById(R.id.recycle);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter each time makes the RecyclerView create new holders. Those holders read
        // deleteclick and editclick in their constructor, which is how a mode change alters which
        // checkboxes show.
        viewAdapter=new ViewAdapter2(list2);
        recyclerView.setAdapter(viewAdapter);
    }






    /**
     * Binds each row of list2 to one folderitem view holding four name slots and four checkboxes,
     * and wires their clicks to Allpages, update() or deleteItem.
     */
    public class ViewAdapter2 extends RecyclerView.Adapter<ViewAdapter2.MyViewHolder2>{

        List<List> list=new ArrayList<>();
        public ViewAdapter2(List<List> list){
            // Keeps the given reference rather than a copy, so it sees the rows setData() placed
            // in list2.
            this.list=list;
        }
        @NonNull
        @Override
        public MyViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater= LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false, since the RecyclerView adds the row view itself.
            View view=inflater.inflate(R.layout.folderitem,parent,false);
            MyViewHolder2 myViewHolder2=new MyViewHolder2(view);
            return myViewHolder2;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder2 holder, int position) {
            // Final, so the click listeners below can read this row's folders. Slot k of the row
            // shows pages.get(k-1).
            final List<Folder> pages=list.get(position);

            int itemNumber=pages.size();
            // A recycled holder may come from a shorter row, so every slot is shown again first.
            // checkBox1 is never hidden, so the other boxes take its visibility.
            holder.page2.setVisibility(View.VISIBLE);
            holder.page3.setVisibility(View.VISIBLE);
            holder.page4.setVisibility(View.VISIBLE);
            holder.checkBox2.setVisibility(holder.checkBox1.getVisibility());
            holder.checkBox3.setVisibility(holder.checkBox1.getVisibility());
            holder.checkBox4.setVisibility(holder.checkBox1.getVisibility());
            // One branch per row size. setData() only makes rows of one to four folders, so
            // exactly one branch runs. Slots past the row's size are made INVISIBLE rather than
            // GONE, so they keep their space and the remaining folders stay in their columns.
            if(itemNumber==4){
                holder.page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        // The folder's database id goes to Allpages under the key "id".
                        intent.putExtra("id",pages.get(0).id);
                        startActivity(intent);
                    }
                });
                holder.page2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(1).id);
                        startActivity(intent);
                    }
                });

                holder.page3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(2).id);
                        startActivity(intent);
                    }
                });

                holder.page4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(3).id);
                        startActivity(intent);
                    }
                });
                holder.page1.setText(pages.get(0).getFolderName());
                holder.page2.setText(pages.get(1).getFolderName());
                holder.page3.setText(pages.get(2).getFolderName());
                holder.page4.setText(pages.get(3).getFolderName());

                holder.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode a checkbox opens the rename dialog for that folder.
                        // Otherwise ticking queues the folder id for deletion, unticking takes it
                        // out again, and the delete button shows.
                        if(editclick){
                            update(pages.get(0).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(0).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(0).id));
                        }



                    }
                });

                holder.checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(1).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(1).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(1).id));
                        }



                    }
                });

                holder.checkBox3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(2).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(2).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(2).id));
                        }



                    }
                });

                holder.checkBox4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(3).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(3).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(3).id));
                        }



                    }
                });





            }else if(itemNumber==3){
                // A row of three: the fourth slot and its checkbox are hidden, and only three
                // checkboxes get listeners.
                holder.page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(0).id);
                        startActivity(intent);
                    }
                });
                holder.page2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(1).id);
                        startActivity(intent);
                    }
                });

                holder.page3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(2).id);
                        startActivity(intent);
                    }
                });

                holder.page1.setText(pages.get(0).getFolderName());
                holder.page2.setText(pages.get(1).getFolderName());
                holder.page3.setText(pages.get(2).getFolderName());
                // On a recycled holder these were made visible again above, so they are hidden for
                // this shorter row.
                holder.page4.setVisibility(View.INVISIBLE);
                holder.checkBox4.setVisibility(View.INVISIBLE);

                holder.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(0).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(0).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(0).id));
                        }

                    }
                });

                holder.checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(1).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(1).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(1).id));
                        }



                    }
                });

                holder.checkBox3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(2).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(2).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(2).id));
                        }



                    }
                });

            }else if(itemNumber==2){
                // A row of two: slots and checkboxes three and four are hidden.
                holder.page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(0).id);
                        startActivity(intent);

                    }
                });
                holder.page2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(1).id);
                        startActivity(intent);
                    }
                });


                holder.page1.setText(pages.get(0).getFolderName());
                holder.page2.setText(pages.get(1).getFolderName());
                holder.page3.setVisibility(View.INVISIBLE);
                holder.page4.setVisibility(View.INVISIBLE);
                holder.checkBox3.setVisibility(View.INVISIBLE);
                holder.checkBox4.setVisibility(View.INVISIBLE);

                holder.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(0).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(0).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(0).id));
                        }



                    }
                });

                holder.checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(1).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(1).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(1).id));
                        }

                    }
                });

            }else if(itemNumber==1){
                // A row of one, which is always the last row when the folder count is not a
                // multiple of four, for example 5, 9 or 13 folders.
                holder.page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Diary.this,Allpages.class);
                        intent.putExtra("id",pages.get(0).id);
                        startActivity(intent);
                    }
                });

                holder.page1.setText(pages.get(0).getFolderName());
                holder.page2.setVisibility(View.INVISIBLE);
                holder.page3.setVisibility(View.INVISIBLE);
                holder.page4.setVisibility(View.INVISIBLE);
                holder.checkBox2.setVisibility(View.INVISIBLE);
                holder.checkBox3.setVisibility(View.INVISIBLE);
                holder.checkBox4.setVisibility(View.INVISIBLE);

                holder.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick){
                            update(pages.get(0).id);
                        }else{
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(0).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(0).id));
                        }


                    }
                });

            }


        }

        @Override
        public int getItemCount() {
            // One item per row, not per folder. For example, 9 folders give 3.
            return list.size();
        }
        /**
         * Finds the row's four name views and four checkboxes once, when the holder is created.
         */
        public class MyViewHolder2 extends RecyclerView.ViewHolder{
            TextView page1,page2,page3,page4;
            CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
            public MyViewHolder2(View view){
                super(view);
                page1=(TextView)view.findViewById(R.id.textView1);
                page2=(TextView)view.findViewById(R.id.textView2);
                page3=(TextView)view.findViewById(R.id.textView3);
                page4=(TextView)view.findViewById(R.id.textView4);

                checkBox1=(CheckBox)view.findViewById(R.id.checkbox1);
                checkBox2=(CheckBox)view.findViewById(R.id.checkbox2);
                checkBox3=(CheckBox)view.findViewById(R.id.checkbox3);
                checkBox4=(CheckBox)view.findViewById(R.id.checkbox4);


                // Visibility is decided only here, when the holder is made. If neither mode is on,
                // the boxes keep the visibility set in the layout. onBindViewHolder() then copies
                // checkBox1's state to the other boxes.
                if(deleteclick||editclick){
                    checkBox1.setVisibility(View.VISIBLE);
                    checkBox2.setVisibility(View.VISIBLE);
                    checkBox3.setVisibility(View.VISIBLE);
                    checkBox4.setVisibility(View.VISIBLE);
                }





            }
        }
        /**
         * Opens the same dialog used for new folders, filled with the current name of folder id.
         * On save it renames that folder and leaves edit mode.
         */
        public void update(int id){

            AlertDialog.Builder builder=new AlertDialog.Builder(Diary.this);
            LayoutInflater inflater = LayoutInflater.from(Diary.this);
            final View viewLayOut = inflater.inflate(R.layout.customalertdialog2, null);
            builder.setView(viewLayOut);

            Button no=(Button)viewLayOut.findViewById(R.id.no);
            Button save=(Button)viewLayOut.findViewById(R.id.save);
            final EditText folder=(EditText)viewLayOut.findViewById(R.id.folderName);

            // Uses the helper created by the latest setData(). The name is read from column 1, and
            // if several rows come back the last one fills the box.
            Cursor cursor=databaseForFolder.getEditData(id);
            System.out.println("folder id"+id);

            if(cursor!=null){

                while (cursor.moveToNext()){

                    folder.setText(cursor.getString(1));
                }
                cursor.close();

            }




            // Shown only after the name is filled in, so the dialog opens with the old name ready
            // to edit.
            dialog=builder.show();



            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    folderName=folder.getText().toString();

                    // The id passed to update() is used here, not the static editId.
                    databaseForFolder.updateData(id,folderName);
                    Toast.makeText(Diary.this, "Save successfully", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    // Leaves edit mode before the rebuild, so the new holders are created with
                    // editclick false.
                    editclick=false;
                    setData();

                }
            });

        }

    }


}
