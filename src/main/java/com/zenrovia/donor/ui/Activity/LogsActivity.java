/*
 * Reads every stored log row once in onCreate and shows each as "timestamp name: info" text in a
 * simple list; the clear button empties both the table and the on-screen list.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.dbHelper.DatabaseLoggerHelper;
import com.zenrovia.donor.models.Logger;

/**
 * Shows the logged API calls and replies kept by DatabaseLoggerHelper.
 */
public class LogsActivity extends AppCompatActivity {

    DatabaseLoggerHelper databaseLoggerHelper = new DatabaseLoggerHelper(this);
    ArrayAdapter<String> logsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);
        logsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Logger logger : databaseLoggerHelper.getAllLogs()) {
            logsAdapter.add(logger.getTimestamp() + " " + logger.getLogName() + ": " + logger.getLogInfo());
        }
        ((ListView) findViewById(R.id.logsListView)).setAdapter(logsAdapter);
    }

    /**
     * Deletes the stored rows first, then clears the adapter, so reopening the screen shows the
     * same empty list.
     */
    public void onClearClick(View view) {
        databaseLoggerHelper.deleteTableData();
        logsAdapter.clear();
    }
}
