/*
 * Stand-in, not the maker's native code: libnative-lib for com.vp.cso.hrvreport.JNIChange.
 *
 * ecgFilter        passes the samples through: out[i] = in[i] (no filtering).
 * hrvAnalysisReport computes plain HRV statistics of the RR intervals and turns each into one
 *                  report code, in the layout util/HrvReportUtil reads (see below).
 */
#include <jni.h>
#include <math.h>

JNIEXPORT jstring JNICALL
Java_com_vp_cso_hrvreport_JNIChange_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "native-lib stand-in");
}

/*
 * Arguments as util/EcgWaveProcessor passes them: input samples, per-sample status, output
 * samples, four filter settings, gain, the number of samples (9th argument), three more filter
 * settings. Copies min(count, input length, output length) samples from input to output and
 * returns that number; the status, settings and gain are not used.
 */
JNIEXPORT jint JNICALL
Java_com_vp_cso_hrvreport_JNIChange_ecgFilter(JNIEnv *env, jobject thiz,
        jintArray input, jintArray status, jintArray output,
        jint s1, jint s2, jint s3, jint s4, jfloat gain, jint count, jint s5, jint s6, jint s7) {
    jsize n = count;
    jsize inLen = (*env)->GetArrayLength(env, input);
    jsize outLen = (*env)->GetArrayLength(env, output);
    if (n > inLen) n = inLen;
    if (n > outLen) n = outLen;
    if (n <= 0) return 0;
    jint *in = (*env)->GetIntArrayElements(env, input, NULL);
    (*env)->SetIntArrayRegion(env, output, 0, n, in);
    (*env)->ReleaseIntArrayElements(env, input, in, JNI_ABORT);
    return n;
}

/* One threshold table per section: the first row whose [low, high) holds the value gives the code;
 * a value beyond every row (only a huge SD2 / SD1) gets the last row's code. */
struct band { double low, high; int code; };

static int band_code(const struct band *bands, int count, double value) {
    for (int i = 0; i < count; i++) {
        if (value >= bands[i].low && value < bands[i].high) return bands[i].code;
    }
    return bands[count - 1].code;
}

/* Section 1 (ids 2xx): mean heart rate, 60000 / mean RR, in beats per minute. */
static const struct band HEART_RATE[] = {
    {0, 45, 32},      /* very slow: level 1 */
    {45, 50, 21},     /* slow: level 3 */
    {50, 65, 11},     /* restful night rate: level 5 */
    {65, 75, 12},     /* level 4 */
    {75, 85, 13},     /* level 3 */
    {85, 95, 23},     /* raised: level 2 */
    {95, 1e9, 33},    /* fast: level 1 */
};

/* Section 2 (ids 3xx): SDNN, standard deviation of the RR intervals, in ms. */
static const struct band SDNN[] = {
    {100, 1e9, 11},   /* level 5 */
    {70, 100, 22},    /* level 4 */
    {50, 70, 12},     /* level 3 */
    {30, 50, 31},     /* level 2 */
    {0, 30, 14},      /* level 1 */
};

/* Section 3 (ids 4xx): RMSSD, root mean square of successive differences, in ms. */
static const struct band RMSSD[] = {
    {50, 1e9, 15},    /* level 5 */
    {35, 50, 14},     /* level 4 */
    {25, 35, 11},     /* level 3 */
    {15, 25, 17},     /* level 2 */
    {0, 15, 22},      /* level 1 */
};

/*
 * Section 4 (ids 5xx): balance of long- to short-term variability, SD2 / SD1 of the Poincare
 * (Lorenz) plot, with SD1 = RMSSD / sqrt(2) and SD2 = sqrt(2 * SDNN^2 - SD1^2).
 */
static const struct band SD2_SD1[] = {
    {1.5, 3.0, 11},   /* balanced: level 5 */
    {3.0, 4.0, 21},   /* long-term leaning: level 3 */
    {1.0, 1.5, 23},   /* short-term leaning: level 3 */
    {4.0, 6.0, 22},   /* level 2 */
    {0, 1.0, 24},     /* level 2 */
    {6.0, 1e9, 32},   /* level 1 */
};

#define COUNT(a) ((int) (sizeof(a) / sizeof((a)[0])))
#define RR_MIN 300    /* ms; intervals outside [RR_MIN, RR_MAX] are dropped as artefacts */
#define RR_MAX 2000

/*
 * Returns int[6]: [0] 1 when at least two valid intervals were left, else 0 (then all 0);
 * [1..4] the codes of sections 1..4 (HrvReportUtil makes id (i+1)*100 + code);
 * [5] the number of valid intervals used (HrvReportUtil does not read it).
 */
JNIEXPORT jintArray JNICALL
Java_com_vp_cso_hrvreport_JNIChange_hrvAnalysisReport(JNIEnv *env, jobject thiz, jintArray rrdata, jint taglen) {
    jint result[6] = {0, 0, 0, 0, 0, 0};
    jsize len = (*env)->GetArrayLength(env, rrdata);
    if (taglen < len) len = taglen < 0 ? 0 : taglen;
    jint *rr = (*env)->GetIntArrayElements(env, rrdata, NULL);

    int n = 0, diffs = 0, prev = -1;
    double sum = 0, sumSq = 0, diffSq = 0;
    for (jsize i = 0; i < len; i++) {
        if (rr[i] < RR_MIN || rr[i] > RR_MAX) continue;
        n++;
        sum += rr[i];
        sumSq += (double) rr[i] * rr[i];
        if (prev >= 0) {
            double d = rr[i] - prev;
            diffSq += d * d;
            diffs++;
        }
        prev = rr[i];
    }
    (*env)->ReleaseIntArrayElements(env, rrdata, rr, JNI_ABORT);

    if (n >= 2) {
        double mean = sum / n;
        double variance = sumSq / n - mean * mean;
        double sdnn = sqrt(variance > 0 ? variance : 0);
        double rmssd = sqrt(diffSq / diffs);
        double sd1 = rmssd / sqrt(2.0);
        double sd2sq = 2 * sdnn * sdnn - sd1 * sd1;
        double sd2 = sqrt(sd2sq > 0 ? sd2sq : 0);
        double ratio = sd1 > 0 ? sd2 / sd1 : 1e9;
        result[0] = 1;
        result[1] = band_code(HEART_RATE, COUNT(HEART_RATE), 60000.0 / mean);
        result[2] = band_code(SDNN, COUNT(SDNN), sdnn);
        result[3] = band_code(RMSSD, COUNT(RMSSD), rmssd);
        result[4] = band_code(SD2_SD1, COUNT(SD2_SD1), ratio);
        result[5] = n;
    }
    jintArray out = (*env)->NewIntArray(env, 6);
    (*env)->SetIntArrayRegion(env, out, 0, 6, result);
    return out;
}
