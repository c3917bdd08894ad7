/*
 * Version update data: numeric version code, version name, download URL and info lines.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 版本更新数据实体.
 */
public class UpdateEntity {

    public int VersionCode;
    public String Version;
    public String DownloadUrl;
    public List<String> InfoList;
}
