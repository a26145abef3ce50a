/*
 * Limits how many threads at once hold a slot from a single shared pool of iCPU + 1 tokens.
 * buildToken creates the pool only when a nonzero license count is below the CPU count. Engines
 * register and release themselves, and JREngine registrations set a slow-down factor that
 * checkToken turns into a timed pause before it deals out tokens. aliveLen counts held tokens and
 * yieldLen counts threads waiting for one, while aliveThreads and yieldThreads keep one key per
 * thread and engine. A holder that gives up its token while others wait hands it over with notify,
 * leaving aliveLen unchanged.
 */
package jet.util;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.bean.JREngine;

public class CPUToken {

    /**
     * tokenNumber caps the tokens held at once; aliveLen and yieldLen are counters that the
     * synchronized methods keep in step with the hand-offs in checkToken.
     */
    int tokenNumber;
    int yieldLen;
    int aliveLen;
    static Vector engines = new Vector();
    static Vector jrEngines = new Vector();
    /**
     * factors[i-1] is the slow-down for i registered JREngines; getFactor clamps its index into
     * this array.
     */
    static double[] factors;
    static CPUToken instance = null;

    static Vector aliveThreads = new Vector();
    static Vector yieldThreads = new Vector();

    public static synchronized CPUToken buildToken(int iLicense, int iCPU, JREngine engine) {
        // A zero license, or one that covers every CPU, gives null even when an instance already
        // exists; otherwise the first call's arguments fix the instance.
        if(iLicense != 0 && iLicense < iCPU) {
                if (instance !=null){
            return instance;
                }
          else {
            double log1d6 = Math.log(1.6);
            double logTwo = Math.log(2);

                        instance =  new CPUToken(iCPU + 1);
                        factors = new double[iCPU];
                        for (int i = 1; i <= iCPU; i++) {
                            double factor = 0d;
                            if (i > iLicense && iLicense != 0)
                                factor = factor + Math.exp(Math.log((double) i / (double) iLicense) * log1d6 / logTwo) - 1;
                            factors[i - 1] = factor;
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "CPUToken buildToken cpus: " + iCPU + " license = " + iLicense + " current i is:" + i + " factor[i-1]:" + factors[i -1]);
                    }
                        }

                        return instance;
                }
            } else {
                return null;
            }
    }

    // slow-down factor for the current number of registered report engines
    public synchronized double getFactor() {
            double result = 0d;
            // One engine maps to index 0 and the index is clamped; with the factors above, 3
            // engines give about 0.32 and 10 engines give the last value, 0.6.
            int engineNumber = jrEngines.size() - 1;

        if (engineNumber < 0)
                    engineNumber = 0;
            if (engineNumber > factors.length - 1)
                    result = factors[factors.length - 1];
            else
                    result = factors[engineNumber];

        return result;
    }

    public static synchronized CPUToken getToken(){
        return instance;
    }

    CPUToken(int aiToken) {
        this.tokenNumber = aiToken;
    }

    public synchronized void register(tokenChecker engine) {
        // Duplicates are ignored; only JREngine instances join jrEngines and so change the factor.
        if (!engines.contains(engine))
            engines.addElement(engine);
    if (JRLog.isTrace(6)) {
        JRLog.trace(6, "CPUToken register method , engine: " + engine);
    }
        if (engine instanceof JREngine)
        if (!jrEngines.contains(engine))
        jrEngines.addElement(engine);
    }

    public synchronized void release(tokenChecker engine) {
        // jrEngines is cleaned even for an engine that was never registered, but tokens are
        // returned only when the engine was in engines.
        jrEngines.removeElement(engine);
        if (engines.removeElement(engine)) {
            int iHasToken = removeAliveKeys(engine);
    if (JRLog.isTrace(6)) {
        JRLog.trace(6, "CPUToken release method, engine: " + engine + " hasToken:" + iHasToken + " yieldlen:" + yieldLen + " alivelen:" + aliveLen+" alivethread ="+aliveThreads+" yieldThread ="+yieldThreads);
    }
            // hand every token held by the engine to a waiting thread, or drop it
            while (iHasToken-- > 0 ) {
                if (yieldLen > 0) {
                    yieldLen--;
                    notify();
                } else if (aliveLen > 0) {
                    aliveLen--;
                }
            }
            // The released engine's waiting keys are dropped and yieldLen is lowered by their
            // count; those threads are not woken in this step.
            for (iHasToken = removeYieldKeys(engine); iHasToken-- > 0;)
                yieldLen--;
            // wake waiting threads while free tokens remain
            for (;yieldLen > 0 && aliveLen < tokenNumber;) {
                yieldLen--;
                aliveLen++;
                notify();
            }
        }
    if (JRLog.isTrace(6)) {
        JRLog.trace(6, "CPUToken release method after deal with, engine: " + engine + " yieldlen:" + yieldLen + " alivelen:" + aliveLen+" alivethread ="+aliveThreads+" yieldThread ="+yieldThreads);
    }
    }

    public synchronized void freeToken(tokenChecker engine) {
    if (JRLog.isTrace(6)) {
        JRLog.trace(6, "CPUToken freeToken method enter, engine: " + engine + " yieldlen:" + yieldLen + " alivelen:" + aliveLen+" alivethread ="+aliveThreads+" yieldThread ="+yieldThreads);
    }
        // With a waiter present, the token passes to it and aliveLen stays the same; only when
        // nobody waits is the held count lowered.
        if (yieldLen > 0) {
            yieldLen--;
            notify();
        } else if (aliveLen > 0) {
            aliveLen--;
        }
        clearAlive(engine);
    if (JRLog.isTrace(6)) {
        JRLog.trace(6, "CPUToken freeToken method after deal with, engine: " + engine + " yieldlen:" + yieldLen + " alivelen:" + aliveLen+" alivethread ="+aliveThreads+" yieldThread ="+yieldThreads);
    }
    }

    private boolean hasToken(tokenChecker engine) {
        return (aliveThreads.contains(new TokenKey(Thread.currentThread(), engine)));
    }

    private int removeAliveKeys(tokenChecker engine) {
        int iCounter = 0;
        TokenKey key = null;
        // After a removal, i and len step back so the element shifted into slot i is checked too.
        for (int i = 0, len = aliveThreads.size(); i < len; i++) {
            key = (TokenKey) aliveThreads.get(i);
            if (key.engineEqual(engine)) {
                aliveThreads.remove(key);
                iCounter++;
                i--;
                len--;
            }
        }
        return iCounter;
    }

    private void setAlive(tokenChecker engine) {
        TokenKey key = new TokenKey(Thread.currentThread(), engine);
        aliveThreads.add(key);
        // Moves the current thread's key from the waiting list to the running list.
        yieldThreads.remove(key);
    }

    private void clearAlive(tokenChecker engine) {
        TokenKey key = new TokenKey(Thread.currentThread(), engine);
        aliveThreads.remove(key);
    }

    private int removeYieldKeys(tokenChecker engine) {
        int iCounter = 0;
        TokenKey key = null;
        for (int i = 0, len = yieldThreads.size(); i < len; i++) {
            key = (TokenKey) yieldThreads.get(i);
            if (key.engineEqual(engine)) {
                yieldThreads.remove(key);
                iCounter++;
                i--;
                len--;
            }
        }
        return iCounter;
    }

    private void setYielding(tokenChecker engine) {
        TokenKey key = new TokenKey(Thread.currentThread(), engine);
        yieldThreads.add(key);
    }

    static final Object LOCK = new Object();

    public boolean checkToken(tokenChecker engine, long millis, boolean insideYield) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "CPUToken checkToken method , engine: " + engine+" waitT:"+millis+" reqTok:"+insideYield+ " yieldlen:" + yieldLen + " alivelen:" + aliveLen + " alivethread =" + aliveThreads + " yieldThread =" + yieldThreads);
        }
        synchronized (LOCK) {
            // The factor scales the caller's millis, e.g. 100 ms at factor 0.316 pauses about 32
            // ms, and a factor of 0 means no pause. wait releases LOCK, so several threads can
            // pause at once, and an interrupt simply ends the pause.
            long wt = Math.round(millis * getFactor());

            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "CPUToken checkToken method synchronized (LOCK), wt: " + wt +" getFactor():"+getFactor()+ ", engine: " + engine);
            }
            if (wt > 0) {
                try {
                    LOCK.wait(wt);
                } catch (InterruptedException ex) {
                }
            }
        }
        // Token bookkeeping runs under this object, the same monitor used by wait() and notify()
        // below and by freeToken and release.
        synchronized (this) {
            boolean iHasToken = hasToken(engine);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "CPUToken checkToken method synchronized (this), hasToken: " + iHasToken + " , engine: " + engine);
            }
            // insideYield false means the caller is leaving: any token this thread holds for the
            // engine is freed and false is returned. Every other path returns true.
            if (!insideYield) {
                if(iHasToken)
                    freeToken(engine);
                return false;
            }
            // A holder with waiters wakes one of them to take its token and waits in its place.
            // aliveLen and yieldLen stay unchanged, since the woken thread's count in yieldLen now
            // stands for this one.
            if (yieldLen > 0 && iHasToken) {
                notify();
                clearAlive(engine);
                try {
                    setYielding(engine);
                    wait();
                    setAlive(engine);
                } catch (InterruptedException ex1) {
                }
                return true;
            }
            if (!iHasToken) {
                // When all tokens are held, the thread counts itself in yieldLen and waits.
                // Whoever wakes it has already passed on a slot, so aliveLen is not raised here.
                if (aliveLen >= tokenNumber) {
                    try {
                        setYielding(engine);
                        yieldLen++;
                        wait();
                        setAlive(engine);
                    } catch (InterruptedException ex2) {
                    }
                    return true;
                }
                // A free slot is taken directly; a holder with no waiters falls through and keeps
                // its token.
                setAlive(engine);
        if (JRLog.isTrace(6)) {
                     JRLog.trace(6, "CPUToken checkToken method synchronized (this), engine.setHasToken(1), engine is: "+engine);
        }
                aliveLen++;
            }
            return true;
        }
    }

    public synchronized void setTokenFactor(float factor) {
    }

    public synchronized int getTokenNumber() {
        return tokenNumber;
    }

    public synchronized int getAliveNumber(){
        return aliveLen;
    }

    public int getLicense() {
        return tokenNumber;
    }

}
