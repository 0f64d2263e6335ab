/*
 * Lets the user suggest a song by entering a title and description and picking an image and an
 * audio file, then uploads them in one file request. onCreate wires the two pickers, which first
 * go through checkStoragePermission, and the submit button. Submit checks the fields in order,
 * then calls uploadSuggestion, or methods.handleAuthClick when Constant.isRunning is false. Picked
 * files return to onActivityResult under request codes 1 (image) and 2 (song) and are kept as
 * paths in imagePath and songPath. A "1" status from the upload clears the form and paths and
 * shows a success dialog.
 */
package com.ixlador.emaonline

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ixlador.asyncTask.LoadSuggestion
import com.ixlador.emaonline.databinding.ActivitySuggestionBinding
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.FileUtils
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import javax.inject.Inject

@AndroidEntryPoint
class SuggestionActivity : Hilt_SuggestionActivity<ActivitySuggestionBinding>() {

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var progressDialog: AlertDialog

    @Inject
    lateinit var methods: Methods

    /**
     * Used only for the on-screen preview; the upload reads imagePath.
     */
    var selectedImage: Bitmap? = null
    /**
     * Both paths start as "" and go back to "" after a successful upload; submit treats null or ""
     * as nothing selected.
     */
    var imagePath: String? = ""
    var songPath: String? = ""

    override fun getTitleValue(): Any {
        return R.string.suggest_song
    }

    /**
     * Runs only after the submit checks have rejected null or empty paths, which the File
     * constructors below depend on.
     */
    private fun uploadSuggestion() {
        if (Util.isNetworkConnected()) {
            // The "song_suggest" body carries the title, user id, description and the two files in
            // the positions Methods.buildFileRequestBody expects.
            val body = methods.buildFileRequestBody(
                "song_suggest",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                binding.etSuggTitle.text.toString(),
                "",
                user.userId,
                binding.etSuggDesc.text.toString(),
                File(imagePath!!),
                File(songPath!!)
            )
            LoadSuggestion(object : SuccessListener {
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                override fun onSuccess(success: String, status: String, message: String?) {
                    // The progress dialog is dismissed before the status is examined.
                    progressDialog.dismiss()
                    if (status == null) {
                        Toast.makeText(this@SuggestionActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    // "-1" raises the unauthorized-access alert, "1" resets the form and "0" shows
                    // the server message. Any other status shows the generic server error.
                    when (status) {
                        "-1" -> {
                            methods.showAlert(
                                this@SuggestionActivity,
                                getString(R.string.error_unauth_access),
                                message
                            )
                            return
                        }
                        "1" -> {
                            // Clearing the paths, preview, fields and file label makes the next
                            // suggestion start from an empty form that submit will reject until it
                            // is filled again.
                            imagePath = ""
                            songPath = ""
                            selectedImage = null
                            binding.etSuggTitle.setText("")
                            binding.etSuggDesc.setText("")
                            binding.ivSuggSong.setImageDrawable(
                                resources.getDrawable(R.drawable.placeholder_song)
                            )
                            binding.tvSongName.setText(R.string.select_file)
                            showSuccessDialog(message)
                            return
                        }
                        "0" -> Toast.makeText(this@SuggestionActivity, message, Toast.LENGTH_SHORT).show()
                        else -> Toast.makeText(this@SuggestionActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }, body).execute()
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun createBinding(): ActivitySuggestionBinding {
        return ActivitySuggestionBinding.inflate(layoutInflater)
    }

    /**
     * Returns true when write access is granted, on API 33 and above, or below API 23, where no
     * runtime request exists. Otherwise it requests the permission with code 102 and returns
     * false, so that tap opens no picker and the user must tap again after granting.
     */
    fun checkStoragePermission(): Boolean {
        val grantedForWrite = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        if (grantedForWrite || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        requestPermissions(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            102
        )
        return false
    }

    /**
     * GET_CONTENT for any image type; request code 1 is what onActivityResult uses to treat the
     * result as the image.
     */
    private fun pickImage() {
        val pickIntent = Intent()
        pickIntent.setType("image/*")
        pickIntent.setAction("android.intent.action.GET_CONTENT")
        startActivityForResult(
            Intent.createChooser(pickIntent, resources.getString(R.string.select_image)),
            1
        )
    }

    /**
     * Asks for a single audio file; request code 2 marks the result as the song.
     */
    private fun pickSong() {
        val pickIntent = Intent()
        pickIntent.setType("audio/*")
        pickIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false)
        pickIntent.setAction("android.intent.action.GET_CONTENT")
        startActivityForResult(
            Intent.createChooser(pickIntent, getString(R.string.select_song)),
            2
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, so cancelled picks and results without data are ignored.
        if (resultCode != -1 || data == null) {
            return
        }
        val selectedUri = data.data ?: return
        if (requestCode == 1) {
            // The path is stored before the bitmap is decoded, so an IOException leaves the old
            // preview but still records the new imagePath.
            imagePath = methods.getRealPathFromUri(selectedUri)
            try {
                selectedImage = MediaStore.Images.Media.getBitmap(this.contentResolver, selectedUri)
                binding.ivSuggSong.setImageBitmap(selectedImage)
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        } else if (requestCode == 2) {
            // songPath is stored even when the file does not exist; only the displayed name
            // depends on the exists check.
            songPath = FileUtils.resolveUriString(this, selectedUri)
            val file = File(songPath!!)
            if (file.exists()) {
                binding.tvSongName.text = file.name
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.llSugg.setOnClickListener(View.OnClickListener {
            if (checkStoragePermission()) {
                pickImage()
            }
        })
        binding.llSuggFile.setOnClickListener(View.OnClickListener {
            if (checkStoragePermission()) {
                pickSong()
            }
        })
        binding.buttonSuggSubmit.setOnClickListener(View.OnClickListener {
            // The checks run in order: title, description, image, song. The first missing one
            // picks the toast, so a filled title with an empty description shows enter_song_desc.
            val message = when {
                binding.etSuggTitle.text.toString() == "" -> R.string.enter_song_title
                binding.etSuggDesc.text.toString() == "" -> R.string.enter_song_desc
                imagePath == null || imagePath == "" -> R.string.select_song_image
                songPath == null || songPath == "" -> R.string.select_song_file
                else -> {
                    if (Constant.isRunning) {
                        uploadSuggestion()
                    } else {
                        methods.handleAuthClick(this)
                    }
                    // Returning here skips the toast below once every field is present.
                    return@OnClickListener
                }
            }
            Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show()
        })
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {}

    /**
     * Shows the server's message; the OK button only closes the dialog.
     */
    private fun showSuccessDialog(message: String?) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.upload_success))
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, which -> }
        builder.show()
    }
}
