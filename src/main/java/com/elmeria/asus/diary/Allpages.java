/*
 * Shows the diary pages stored in the database named "folder" plus the folder id, three to a row,
 * and lets the user open, edit or delete them. setData reads every row, groups the pages into
 * lists of up to three, and installs a new ViewAdapter2 over them. onResume calls setData, so the
 * list is rebuilt whenever the screen comes back. The edit and delete2 buttons switch the mode
 * held in editclick and deleteclick and then reload, so the rebuilt row holders show their
 * checkboxes. In edit mode a checkbox tap stores the page id in the static editId and opens
 * Msword; otherwise ticked ids collect in deleteItem until the delete button removes them and
 * reloads.
 */
package com.elmeria.asus.diary;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Allpages extends AppCompatActivity {
    FloatingActionButton floatingActionButton;
    RecyclerView recyclerView;
    Pages pages;
    DatabaseForDiary databaseForDiary;
    ViewAdapter2 viewAdapter;
    Button newpage1,edit,delete,delete2;
     /**
      * Folder number from the launching intent, used both in the database name and as the id extra
      * sent to Msword and FullPages; it is 5 when the intent carries no such extra.
      */
     public int id;
     /**
      * Page id picked in edit mode; static, so it can be read through the class after Msword
      * starts, with no reference to this activity.
      */
     static int editId;

    /**
     * Rows for the adapter, each an inner list of one to three Pages in cursor order; the raw List
     * type means onBindViewHolder reads each row back as List<Pages> without a type check.
     */
    List<List> list2;
    /**
     * Static, so it outlives this activity instance; onCreate sets it back to false so a new
     * screen starts outside edit mode.
     */
    static boolean editclick=false;
    /**
     * Edit and delete modes exclude each other: each mode button sets one flag and clears the
     * other.
     */
    boolean deleteclick = false;
    /**
     * Database ids of pages ticked for deletion, in tick order; setData empties it on every
     * reload.
     */
    List<Integer> deleteItem = new ArrayList<>();
    public Allpages(){
        list2 = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allpages);
        id = getIntent().getIntExtra("id",5);

        floatingActionButton= (FloatingActionButton)findViewById(R.id.newpage2);
        newpage1 = (Button) findViewById(R.id.newpage1);
        delete = (Button) findViewById(R.id.delete);
        delete2 = (Button) findViewById(R.id.delete2);
        edit = (Button) findViewById(R.id.edit);

        editclick = false;

        // The floating button and newpage1 do the same thing: open Msword with the folder id.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(Allpages.this,Msword.class);
               intent.putExtra("id",id);
               startActivity(intent);
            }
        });
        newpage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(Allpages.this,Msword.class);
               intent.putExtra("id",id);
               startActivity(intent);
            }
        });
        // Changing the flags alone does not redraw the rows, so setData rebuilds the adapter and
        // the new holders see the new mode.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editclick = true;
                deleteclick=false;
                setData();
            }
        });

        delete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteclick = true;
                editclick = false;
                setData();

            }
        });
        // deleteclick is cleared before setData, so the rebuilt holders leave their checkboxes as
        // the layout sets them. After a tick and an untick this button is still visible with
        // deleteItem empty, so deleteData can receive an empty list.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteclick = false;
                databaseForDiary.deleteData(deleteItem);
                Toast.makeText(getApplicationContext(),"Delete successfully",Toast.LENGTH_LONG).show();
                setData();


            }
        });

    }
    /**
     * Binds one item per inner list of list2; each item has three page slots, each a description
     * text and a checkbox.
     */
    public class ViewAdapter2 extends RecyclerView.Adapter<ViewAdapter2.MyViewHolder2>{

        List<List> list = new ArrayList<List>();
        public ViewAdapter2(List<List> list){
            this.list = list;
        }

        @Override
        @NonNull
        public ViewAdapter2.MyViewHolder2 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.everypages,viewGroup,false);
            return new MyViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewAdapter2.MyViewHolder2 myViewHolder2, int i) {
            // setData never adds an empty row, so each row holds one, two or three pages and
            // exactly one branch below runs.
            final List<Pages> pages = list.get(i);
            // A recycled holder may come from a shorter row, so every slot is shown again first.
            // checkBox1 is never hidden, so the other boxes take its visibility.
            myViewHolder2.page2.setVisibility(View.VISIBLE);
            myViewHolder2.page3.setVisibility(View.VISIBLE);
            myViewHolder2.checkBox2.setVisibility(myViewHolder2.checkBox1.getVisibility());
            myViewHolder2.checkBox3.setVisibility(myViewHolder2.checkBox1.getVisibility());

            if(pages.size()==3) {
                // A description tap opens FullPages with the folder id and that page's database
                // id, replacing the bare listener the holder constructor set.
                myViewHolder2.page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Allpages.this, FullPages.class);
                        intent.putExtra("id", id);
                        intent.putExtra("pageid", pages.get(0).id);
                        startActivity(intent);

                    }
                });
                myViewHolder2.page2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Allpages.this, FullPages.class);
                        intent.putExtra("id", id);
                        intent.putExtra("pageid", pages.get(1).id);
                        startActivity(intent);
                    }
                });
                myViewHolder2.page3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Allpages.this, FullPages.class);
                        intent.putExtra("id", id);
                        intent.putExtra("pageid", pages.get(2).id);
                        startActivity(intent);
                    }
                });

                myViewHolder2.page1.setText(pages.get(0).getDescription());
                myViewHolder2.page2.setText(pages.get(1).getDescription());
                myViewHolder2.page3.setText(pages.get(2).getDescription());

                // A checkbox tap means "edit this page" in edit mode; otherwise ticking marks the
                // page for deletion and unticking unmarks it.
                myViewHolder2.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick)
                        {
                            // editId is set before startActivity so it is already in place when
                            // Msword begins.
                            editId = pages.get(0).id;
                            Intent intent = new Intent(Allpages.this,Msword.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                        else {
                            // The delete button appears on the first tick or untick and stays
                            // until setData hides it again.
                            delete.setVisibility(View.VISIBLE);
                            // Integer.valueOf selects remove(Object), so the id is removed by
                            // value and not used as an index; e.g. with deleteItem [12, 40],
                            // unticking page 40 leaves [12], while remove(40) on an int would look
                            // for index 40.
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(0).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(0).id));
                        }
                    }
                });
                myViewHolder2.checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick)
                        {
                            editId = pages.get(1).id;
                            Intent intent = new Intent(Allpages.this,Msword.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                        else {
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(1).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(1).id));
                        }
                    }
                });
                myViewHolder2.checkBox3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick)
                        {
                            editId = pages.get(2).id;
                            Intent intent = new Intent(Allpages.this,Msword.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                        else {
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(2).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(2).id));
                        }
                    }
                });
            }

            else if(pages.size()==2) {

                myViewHolder2.page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Allpages.this, FullPages.class);
                        intent.putExtra("id", id);
                        intent.putExtra("pageid", pages.get(0).id);
                        startActivity(intent);
                    }
                });
                 myViewHolder2.page2.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         Intent intent = new Intent(Allpages.this, FullPages.class);
                         intent.putExtra("id", id);
                         intent.putExtra("pageid", pages.get(1).id);
                         startActivity(intent);
                     }
                 });

                myViewHolder2.page1.setText(pages.get(0).getDescription());
                myViewHolder2.page2.setText(pages.get(1).getDescription());

                // INVISIBLE rather than GONE keeps the empty slot's space, so the two shown pages
                // sit where they would in a full row.
                myViewHolder2.page3.setVisibility(View.INVISIBLE);
                myViewHolder2.checkBox3.setVisibility(View.INVISIBLE);

                myViewHolder2.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick)
                        {
                            editId = pages.get(0).id;
                            Intent intent = new Intent(Allpages.this,Msword.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                        else {
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(0).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(0).id));
                        }
                    }
                });
                myViewHolder2.checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick)
                        {
                            editId = pages.get(1).id;
                            Intent intent = new Intent(Allpages.this,Msword.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                        else {
                            delete.setVisibility(View.VISIBLE);
                            if(((CheckBox)view).isChecked()) deleteItem.add(pages.get(1).id);
                            else deleteItem.remove(Integer.valueOf(pages.get(1).id));
                        }
                    }
                });
            }
            else if(pages.size()==1) {

                myViewHolder2.page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Allpages.this, FullPages.class);
                        intent.putExtra("id", id);
                        intent.putExtra("pageid", pages.get(0).id);
                        startActivity(intent);

                    }
                });
                myViewHolder2.page1.setText(pages.get(0).getDescription());

                // Both empty slots are hidden the same way, keeping page1 in its usual place.
                myViewHolder2.page2.setVisibility(View.INVISIBLE);
                myViewHolder2.page3.setVisibility(View.INVISIBLE);
                myViewHolder2.checkBox2.setVisibility(View.INVISIBLE);
                myViewHolder2.checkBox3.setVisibility(View.INVISIBLE);

                myViewHolder2.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(editclick)
                        {
                            editId = pages.get(0).id;
                            Intent intent = new Intent(Allpages.this,Msword.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                        else {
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
            return list.size();
        }

        /**
         * Holds one row's three text slots and three checkboxes.
         */
        public class MyViewHolder2 extends RecyclerView.ViewHolder{
            TextView page1,page2,page3;
            CheckBox checkBox1,checkBox2,checkBox3;
            public MyViewHolder2(View itemView){
                super(itemView);

                page1 = (TextView)itemView.findViewById(R.id.textView1);
                page2 = (TextView)itemView.findViewById(R.id.textView2);
                page3 = (TextView)itemView.findViewById(R.id.textView3);
                checkBox1 = (CheckBox)itemView.findViewById(R.id.checkbox1);
                checkBox2 = (CheckBox)itemView.findViewById(R.id.checkbox2);
                checkBox3 = (CheckBox)itemView.findViewById(R.id.checkbox3);

                // The mode is read once, when the holder is built; if neither mode is on, the
                // checkboxes keep the visibility the layout gives them.
                if((deleteclick)||(editclick))
                {
                    checkBox1.setVisibility(View.VISIBLE);
                    checkBox2.setVisibility(View.VISIBLE);
                    checkBox3.setVisibility(View.VISIBLE);
                }
                // Fallback taps open FullPages with no extras; onBindViewHolder replaces this
                // listener on every slot that holds a page.
                page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Allpages.this,FullPages.class);

                        startActivity(intent);
                    }
                });
                page2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Allpages.this,FullPages.class);

                        startActivity(intent);
                    }
                });
                page3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Allpages.this,FullPages.class);

                        startActivity(intent);
                    }
                });
            }
        }
    }
    /**
     * Runs on the first show and on each return from Msword or FullPages, so the list reflects the
     * database each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    private void setData() {
        // removeAll with the list itself as argument empties it.
        list2.removeAll(list2);
        // The rows come back with every box unticked, so no page stays marked for deletion.
        deleteItem.clear();
        delete.setVisibility(View.GONE);

        // Each folder has its own database, named by the folder id; the helper stays in the field
        // so the delete handler can use it.
        databaseForDiary = new DatabaseForDiary(getApplicationContext(),"folder"+id);
        Cursor res = databaseForDiary.showAllData();

        // With a null cursor list2 stays empty and an adapter with no rows is still installed.
        if(res!=null){
            // group pages into rows of three
            List<Pages> list = new ArrayList<>();
            // Example: seven rows give rows of 3, 3 and 1 pages; a row is closed each time it
            // reaches three, and the last partial row is added after the loop.
            while(res.moveToNext()){
                // Cursor columns go to the constructor in the order 2, 1, 4, 5, 3, then the
                // integer in column 0, which the click handlers read as the page id; the pages
                // field ends up holding the last row read.
                pages = new Pages(res.getString(2),res.getString(1),res.getString(4),res.getString(5),res.getString(3),res.getInt(0));
                list.add(pages);
                if(list.size()>=3) {
                    list2.add(list);
                    list = new ArrayList<>();
                }
            }
            if(list.size()>=1){
                list2.add(list);
            }
            // The delete button's handler reopens the database through the helper.
            res.close();
            databaseForDiary.close();

        }
        recyclerView = (RecyclerView)findViewById(R.id.recycle);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter each time, so row holders are built again and their constructor sees the
        // current mode flags.
        viewAdapter = new ViewAdapter2(list2);
        recyclerView.setAdapter(viewAdapter);

    }

}
