/*
 * Serves the app's bundled assets through a content provider. Every operation except opening a
 * file does nothing and returns null, zero or false. openAssetFile turns the URI path into an
 * asset name and opens it through the AssetManager.
 */
package com.sellerex.titan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AssetsProvider extends ContentProvider
{

    @Override
    public boolean onCreate()
    {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder, CancellationSignal cancellationSignal)
    {
        // The base implementation routes to the five-argument query above, so this also returns
        // null.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        AssetManager manager = getContext().getAssets();
        // Drops the leading slash, so a URI path of /music/theme.ogg opens the asset
        // music/theme.ogg.
        String assetName = uri.getPath().substring(1,uri.getPath().length());

        if (assetName == null)
        {
            throw new FileNotFoundException();
        }

        AssetFileDescriptor descriptor = null;
        try
        {
            // openFd works only for assets stored uncompressed in the package; a compressed asset
            // raises IOException here.
            descriptor = manager.openFd(assetName);
        }
        catch (IOException e)
        {
            // The method signature allows only FileNotFoundException, so the IOException is
            // wrapped and kept as its cause.
            FileNotFoundException notFound = new FileNotFoundException(e.getMessage());
            notFound.initCause(e);
            throw notFound;
        }
        // When opening fails, callers get FileNotFoundException.
        return descriptor;
    }
}
