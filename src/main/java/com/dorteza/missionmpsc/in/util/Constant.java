/*
 * Holds shared static strings. PATH and KEY are the directory prefix and key that MpscQuizActivity
 * uses to open its encrypted database. END, DOWNLOAD and NEWS are plain values, and SHARE1 and
 * SHARE2 are Marathi share messages.
 */
package com.dorteza.missionmpsc.in.util;

public class Constant {
    /**
     * KEY has no initial value, so it is null until assigned, and PATH starts empty. Both must be
     * set before MpscQuizActivity opens a database.
     */
    public static String KEY, PATH = "", END = ".db?dl=0", NEWS = "";
    public static String[] DOWNLOAD = new String[]{"vdr7lsw5xthw2l3/dicationary", "vigsn0dogqyf1a8/mpsc", "e89uwflzq2v4pdd/mahabharti", "rq8i07k250fbuer/english"};
    public static String SHARE1 = "Download *Mission MPSC* android application:\n" +
            "•पूर्णपणे ऑफलाइन *\n" +
            "• एम.पी.एस.सी. टेस्ट सिरीज\n" +
            "• एम.पी.एस.सी. वेगवान आवृत्ती\n" +
            "• महाभारती टेस्ट सिरीज\n" +
            "• महाभारती वेगवान आवृत्ती\n" +
            "• 'इंग्रजी ते मराठी & हिंदी आणि समानार्थी शब्द' शब्दकोश\n" +
            "• इंग्रजी टेस्ट सिरीज\n" +
            "• मराठी बातमी  (अग्रलेख)\n" +
            "• वृत्तपत्र\n" +
            "• अभ्यासक्रम\n" +
            "• बुकलीस्ट\n" +
            "• वापरण्यास सोप\n" +
            "• सुंदर यूअर इंटरफेस\n" +
            "https://play.google.com/store/apps/details?id=com.dorteza.missionmpsc.in";
    /**
     * Starts with two line breaks, which set it apart from any text placed before it.
     */
    public static String SHARE2 = "\n\nDownload *Mission MPSC* android application:\n" +
            "•एम.पी.एस.सी.\n" +
            "• महाभारती\n" +
            "• टेस्ट सिरीज\n" +
            "• वेगवान आवृत्ती\n" +
            "• शब्दकोश\n" +
            "• इंग्रजी टेस्ट सिरीज\n" +
            "• वृत्तपत्र\n" +
            "https://play.google.com/store/apps/details?id=com.dorteza.missionmpsc.in";
}
