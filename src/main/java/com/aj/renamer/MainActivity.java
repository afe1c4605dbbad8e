/*
 * One activity class plays two roles, chosen by its launch Intent. Without an "operationNumber"
 * extra it shows the list of operations. With one, it hosts InputFragment for that operation and
 * passes the whole extras Bundle on as the fragment's arguments.
 */
package com.aj.renamer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: lists the seven operations; picking one opens this activity again with InputFragment
 * for it, its "operationNumber" argument set to the position picked. Back returns to the list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] operations = getResources().getStringArray(R.array.operations);

        if (getIntent().hasExtra("operationNumber")) {
            // The extra indexes the operations array directly, so it must be a valid position in
            // R.array.operations.
            setTitle(operations[getIntent().getIntExtra("operationNumber", 0)]);
            // The fragment is added only on a fresh start, because after recreation the fragment
            // manager restores the earlier fragment and adding it again would stack a second
            // InputFragment.
            if (savedInstanceState == null) {
                InputFragment inputFragment = new InputFragment();
                inputFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, inputFragment).commit();
            }
            return;
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, operations));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position becomes the operation number, so item 0 opens operation 0, and
                // the new instance sits on the back stack above the list.
                startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("operationNumber", position));
            }
        });
        setContentView(listView);
    }
}
