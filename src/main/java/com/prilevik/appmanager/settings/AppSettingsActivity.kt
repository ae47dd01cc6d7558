/*
 * Shows one checkbox row per debug setting from SettingConfig and saves them on demand. The rows
 * edit the same SettingItem objects that SettingConfig.get() returns, so a toggle changes the
 * in-memory config at once. The save button writes the items to global settings and ends the
 * process, and SettingConfig.initConfig reloads them on the next start.
 */
package com.prilevik.appmanager.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prilevik.appmanager.R
import com.prilevik.appmanager.databinding.ActivitySettingsBinding
import com.prilevik.appmanager.databinding.SettingItemBinding
import kotlin.system.exitProcess

class AppSettingsActivity : AppCompatActivity() {
    private lateinit var mBinding: ActivitySettingsBinding
    private lateinit var mData: List<SettingItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mData = SettingConfig.instance.get()
        initView()
    }

    private fun initView() {
        mBinding = ActivitySettingsBinding.inflate(LayoutInflater.from(this))
        mBinding.settingSave.setOnClickListener {
            SettingConfig.instance.save(this, mData)
            // Exits right after saving, so the app comes back with the new values.
            exitProcess(0)
        }

        mData.forEach {
            mBinding.settingContainer.addView(createSettingItem(it))
        }
        setContentView(mBinding.root)
    }

    private fun createSettingItem(data: SettingItem): View {
        val binding = SettingItemBinding.inflate(LayoutInflater.from(this))
        binding.settingName.text = data.name
        // Set before the listener is attached, so the initial state is not written back.
        binding.settingCheckbox.isChecked = data.checked
        // The listener finds its item through the tag set below rather than capturing it.
        binding.settingCheckbox.setOnCheckedChangeListener { v, isChecked ->
            (v.getTag(R.id.setting_checkbox) as? SettingItem)?.checked = isChecked
        }
        binding.settingCheckbox.setTag(R.id.setting_checkbox, data)
        binding.settingInputLane.visibility = if (data.showEditText) View.VISIBLE else View.GONE
        binding.settingInputLane.isEnabled = data.checked
        return binding.root
    }
}
