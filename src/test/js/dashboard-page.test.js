// Tests of the web dashboard page, run with: node --test src/test/js/
const { describe, test, beforeEach } = require('node:test');
const assert = require('node:assert/strict');
const fs = require('node:fs');
const path = require('node:path');
const { JSDOM } = require('jsdom');

const root = path.resolve(__dirname, '../../..');
const html = fs.readFileSync(path.join(root, 'src/main/assets/HTML/index.html'), 'utf8');
const liveXml = fs.readFileSync(path.join(root, 'stubs/contentserver/files/app.live.xml'), 'utf8');

async function openPage() {
  const dom = new JSDOM(html, { runScripts: 'dangerously', url: 'file:///android_asset/HTML/index.html' });
  const calls = [];
  dom.window.callNative = (url) => calls.push(url);
  await new Promise((resolve) => dom.window.addEventListener('load', resolve));
  return { window: dom.window, document: dom.window.document, calls };
}

describe('web dashboard page', () => {
  let page;
  beforeEach(async () => { page = await openPage(); });

  test('asks the language and the live content on load', () => {
    assert.deepEqual(page.calls, [
      'jstonativebridge://getLanguage',
      'jstonativebridge://getActualContent?type=live',
    ]);
  });

  test('getLanguage switches the labels to German and back to English', () => {
    const text = (id) => page.document.getElementById(id).textContent;
    page.window.api.callback('getLanguage', 'de_DE');
    assert.deepEqual([text('tab-ondemand'), text('link-support'), text('link-contact')], ['Auf Abruf', 'Hilfe', 'Kontakt']);
    assert.equal(text('heading'), '360\u00b0-Videos');
    page.window.api.callback('getLanguage', 'en_US');
    assert.deepEqual([text('tab-ondemand'), text('link-support'), text('link-contact')], ['On demand', 'Support', 'Contact']);
    assert.equal(text('heading'), '360\u00b0 videos');
  });

  test('getActualContent lists the items and a tap starts the video', () => {
    page.window.api.callback('getActualContent', '\n' + liveXml);
    const items = [...page.document.querySelectorAll('#items .item')];
    assert.deepEqual(items.map((li) => li.textContent), [
      'Live: Open air stage (main camera)',
      'Live: Open air stage (second camera)',
    ]);
    page.calls.length = 0;
    items[1].click();
    assert.deepEqual(page.calls, [
      'jstonativebridge://startVideo?mediaitem=' + encodeURIComponent('http://data.content.example/media.json?id=2'),
    ]);
  });

  test('the on-demand tab asks the on-demand content', () => {
    page.calls.length = 0;
    page.document.getElementById('tab-ondemand').click();
    assert.deepEqual(page.calls, ['jstonativebridge://getActualContent?type=ondemand']);
  });
});
