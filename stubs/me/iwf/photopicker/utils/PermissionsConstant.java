// Stands for PhotoPicker's me.iwf.photopicker.utils.PermissionsConstant (not served): the permission the
// picker needs to read the photos.
package me.iwf.photopicker.utils;

public class PermissionsConstant {
    public static final String[] PERMISSIONS_EXTERNAL_READ = {"android.permission.READ_EXTERNAL_STORAGE"};
}
