/*
 * Reads an integer version from a version.info resource inside an APK or dex file by opening the
 * file with a class loader and parsing the resource's first line. The two overloads differ only in
 * the loader, PathClassLoader or DexClassLoader with a caller-given output directory, and both
 * return 0 when reading or parsing fails. One lazily created instance is shared through
 * getInstance.
 */
package com.baidu.wolf.sdk.core;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 模块验证
 * 
 */
public class ModuleVerification
{
    private static ModuleVerification instance = null;

    public static ModuleVerification getInstance()
    {
        if (instance == null)
        {
            instance = new ModuleVerification();
        }
        return instance;
    }

    public boolean verifyModule( int cloudVersionCode, File apkFile )
    {
        return true;
    }

    /**
     * 从apk中的version.info读取版本号
     * 
     * @return 版本号，读取失败时为0
     */
    public int getVersionCode( File f )
    {
        int version = 0;
        BufferedReader reader = null;
        ClassLoader cl = null;

        try
        {
            // With this class's loader as parent, normal delegation finds a version.info visible
            // to the parent before the one in f.
            cl = new PathClassLoader( f.getAbsolutePath(), getClass().getClassLoader() );
            reader = new BufferedReader(
                new InputStreamReader( cl.getResourceAsStream( "version.info" ) ) );
            String line = reader.readLine();
            // Uses the text after the first colon, e.g. "version:12" gives 12, while "version: 12"
            // fails because the space is not trimmed.
            String[] ss = line.split( ":" );
            version = Integer.valueOf( ss[1] );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch ( Exception e )
        {
            // Also reached when the resource is missing, the file is empty or the line has no
            // colon; version then stays 0.
            e.printStackTrace();
        }
        finally
        {
            if ( reader != null )
            {
                try
                {
                    reader.close();
                }
                catch ( IOException e )
                {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    public int getVersionCode( File f, String dexRootPath )
    {
        int version = 0;
        BufferedReader reader = null;
        ClassLoader cl = null;

        try
        {
            // dexRootPath receives the optimized dex output; no native library path is given.
            cl = new DexClassLoader( f.getAbsolutePath(), dexRootPath, null,
                getClass().getClassLoader() );
            reader = new BufferedReader(
                new InputStreamReader( cl.getResourceAsStream( "version.info" ) ) );
            String line = reader.readLine();
            String[] ss = line.split( ":" );
            version = Integer.valueOf( ss[1] );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            if ( reader != null )
            {
                try
                {
                    reader.close();
                }
                catch ( IOException e )
                {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }
}
