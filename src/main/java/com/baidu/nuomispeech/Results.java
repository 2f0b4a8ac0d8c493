package com.baidu.nuomispeech;

import com.baidu.nuomivoicerecognition.android.Candidate;

import java.util.ArrayList;
import java.util.List;

/**
 * What the recognition server answers: a running (partial) or a final result, each a list of
 * recognised words, best first.
 */
public class Results {

    public static class Result {
        final ArrayList<String> words;

        Result(ArrayList<String> words) {
            this.words = words;
        }

        public ArrayList<String> getWords() {
            return words;
        }

        /**
         * The words in the 1.x SDK's shape: one list of candidates per word.
         */
        List<List<Candidate>> toCandidates() {
            List<List<Candidate>> result = new ArrayList<List<Candidate>>();
            for (String word : words) {
                List<Candidate> candidates = new ArrayList<Candidate>();
                candidates.add(new Candidate(word, 1.0));
                result.add(candidates);
            }
            return result;
        }
    }

    public static class RunningResult extends Result {
        public final List<List<Candidate>> resultForSdk1X;

        RunningResult(ArrayList<String> words) {
            super(words);
            resultForSdk1X = toCandidates();
        }
    }

    public static class FinalResult extends Result {

        FinalResult(ArrayList<String> words) {
            super(words);
        }

        public List<List<Candidate>> getResultForSdk1x() {
            return toCandidates();
        }
    }
}
