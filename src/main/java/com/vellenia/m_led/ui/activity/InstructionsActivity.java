package com.vellenia.m_led.ui.activity;

import android.os.Bundle;

import com.vellenia.m_led.databinding.ActivityInstructionsBinding;

/**
 * Shows the user instructions (a PDF from the assets) under a toolbar whose back button closes it.
 */
public class InstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInstructionsBinding binding = ActivityInstructionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.topToolbar.setOnBackListener(v -> finish());
        binding.pdfView.fromAsset("instructions.pdf").load();
    }
}
