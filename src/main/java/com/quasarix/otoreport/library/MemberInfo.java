/*
 * Holds the member's ten text fields in the column order SessionViewModel.load reads them, turning
 * each null into "" so callers can compare values without null checks.
 */
package com.quasarix.otoreport.library;

/**
 * The signed-in member as stored in row 1 of the "user" table. Every getter returns "" rather than null.
 */
public class MemberInfo {
    private final String key, level, saldo, komisi, poin, nama, flashnews, secretKey, hashKey, menuFilter;

    public MemberInfo() {
        // The all-empty member that SessionViewModel posts when row 1 is missing, for example
        // after signOut.
        this("", "", "", "", "", "", "", "", "", "");
    }

    public MemberInfo(String key, String level, String saldo, String komisi, String poin, String nama,
            String flashnews, String secretKey, String hashKey, String menuFilter) {
        this.key = text(key);
        this.level = text(level);
        this.saldo = text(saldo);
        this.komisi = text(komisi);
        this.poin = text(poin);
        this.nama = text(nama);
        this.flashnews = text(flashnews);
        this.secretKey = text(secretKey);
        this.hashKey = text(hashKey);
        this.menuFilter = text(menuFilter);
    }

    /**
     * Maps null to "" and keeps any other value, including "", as given.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * key, level and flashnews come back as the member id, the category and the note template; the
     * other getters keep their field names.
     */
    public String getMemberId() { return key; }
    public String getCategory() { return level; }
    public String getNoteTemplate() { return flashnews; }
    public String getSaldo() { return saldo; }
    public String getKomisi() { return komisi; }
    public String getPoin() { return poin; }
    public String getNama() { return nama; }
    public String getSecretKey() { return secretKey; }
    public String getHashKey() { return hashKey; }
    public String getMenuFilter() { return menuFilter; }
}
